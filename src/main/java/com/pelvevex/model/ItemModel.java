/*
 * Mutable record for one item, holding names, type and path, image sources, three flags and three
 * sizes. The copy constructor copies every field one by one, so the Drawable object is shared with
 * the source rather than duplicated.
 */
package com.pelvevex.model;

import android.graphics.drawable.Drawable;

@SuppressWarnings("ALL") public class ItemModel {
    public String mPagekageName, mAppName, mType, mPath, mImageString,mParentTyle;
    public int mChilds, mImageId;
    public Drawable mDrawable;
    public boolean mIsService, mIsCheck,mIsShow;
    public long mSizeLong, mSizeCache, mSizeData;

    public ItemModel() {}
    public ItemModel(ItemModel item) {
        mPagekageName = item.mPagekageName;
        mAppName = item.mAppName;
        mIsService = item.mIsService;
        mSizeLong = item.mSizeLong;
        mSizeCache = item.mSizeCache;
        mSizeData = item.mSizeData;
        mChilds = item.mChilds;
        mType = item.mType;
        mPath = item.mPath;
        mIsCheck = item.mIsCheck;
        mImageString = item.mImageString;
        mImageId = item.mImageId;
        mDrawable = item.mDrawable;
        mParentTyle = item.mParentTyle;
        mIsShow = item.mIsShow;
    }
}
