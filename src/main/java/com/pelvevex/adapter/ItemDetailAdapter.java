/*
 * Lists ItemModel rows for a detail screen and picks a holder for each row from its mType string:
 * an ad row gets a NativeAdsView, and every other row gets a DetailView. The list is held by
 * reference, not copied, so removeData also changes the caller's list, and swapData replaces that
 * reference. changeData leaves the list as it is and only signals a removal and insertion at the
 * same index, which makes the row rebind. mTyle is set once in the constructor and passed to every
 * DetailView.
 */
package com.pelvevex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.cleaner.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.view.DetailView;
import com.pelvevex.view.NativeAdsView;

import java.util.ArrayList;

public class ItemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<ItemModel> mData;
    private final String mTyle;

    private final int MENU_PARRENT_VIEW_TYPE = 1;
    private final int UNIFIED_NATIVE_AD_VIEW_TYPE = 2;

    public ItemDetailAdapter(ArrayList<ItemModel> data, String tyle) {
        mData = data;
        mTyle = tyle;
    }

    /**
     * Finds the first index whose item equals the given one, removes that item and reports the
     * removal at that index. remove(Object) drops the first equal element, which is the one at i
     * because the loop stops at the first match. An item that isn't in the list changes nothing.
     */
    public void removeData(ItemModel itemModel){
        for (int i = 0; i < mData.size(); i ++){
            if(mData.get(i).equals(itemModel)) {
                mData.remove(itemModel);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Removing and then inserting at the same index makes the row animate out and back in, and it
     * is rebound from the current item.
     */
    public void changeData(ItemModel itemModel){
        for (int i = 0; i < mData.size(); i ++){
            if(mData.get(i).equals(itemModel)) {
                notifyItemRemoved(i);
                notifyItemInserted(i);
                break;
            }
        }
    }

    public void swapData(ArrayList<ItemModel> data){
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // PARENT rows and plain rows both inflate group_detail into a DetailView; only AD rows get
        // the ad layout.
        if(viewType == UNIFIED_NATIVE_AD_VIEW_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdsView(view);
        }else if(viewType == MENU_PARRENT_VIEW_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_detail, parent, false);
            return new DetailView(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_detail, parent, false);
            return new DetailView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < mData.size()) {
            if(getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE){
                ((NativeAdsView) holder).setItem();
            } else if(getItemViewType(position) == MENU_PARRENT_VIEW_TYPE) {
                ((DetailView) holder).setItem(mData.get(position), mTyle);
            }else{
                ((DetailView) holder).setItem(mData.get(position), mTyle);
            }
        }
    }

    /**
     * Maps "AD" to 2, "PARENT" to 1 and anything else to 0. equals is called on the item's mType,
     * so a null mType throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        if(mData.get(position).mType.equals("AD")){
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        else  if(mData.get(position).mType.equals("PARENT")){
            return MENU_PARRENT_VIEW_TYPE;
        }
        else{
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
