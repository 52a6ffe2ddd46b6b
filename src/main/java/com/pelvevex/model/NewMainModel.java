/*
 * Mutable record for a group of items with its display text, icon, color and total size. The copy
 * constructor carries over those fields and the loaded flag, but restarts mCount at 0 and
 * mIsRefresh at false. It copies each ItemModel, so the new list can change without touching the
 * source's items.
 */
package com.pelvevex.model;

import java.util.ArrayList;

public class NewMainModel {

    public String mTittle, mType, mActionName, mMoreDetail, mDetail,mColor,mDetail2;
    public int mIcon, mCount = 0;
    public ArrayList<ItemModel> mItems = new ArrayList<>();
    public long mSize;
    public boolean mLoaded,mIsRefresh;

    public NewMainModel() {
    }

    public NewMainModel(NewMainModel item) {
        mTittle = item.mTittle;
        mType = item.mType;
        mActionName = item.mActionName;
        mIcon = item.mIcon;
        mMoreDetail = item.mMoreDetail;
        mDetail = item.mDetail;
        mColor = item.mColor;
        mDetail2 = item.mDetail2;
        mSize = item.mSize;
        mLoaded = item.mLoaded;
        mIsRefresh = false;
        mCount = 0;

        for(ItemModel m : item.mItems){
            mItems.add(new ItemModel(m));
        }
    }
}
