/*
 * Drives the main screen list of NewMainModel entries: each entry whose mType is "AD" shows as a
 * native ad, and every other entry shows as a GroupNewMainView row. addAllData takes the caller's
 * list by reference. changeItem, removeItem and refreshAd then edit or re-announce single rows in
 * it, each with a targeted notification. swapData re-announces the whole list for callers that
 * changed it directly.
 */
package com.pelvevex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.cleaner.R;
import com.pelvevex.model.NewMainModel;
import com.pelvevex.view.GroupNewMainView;
import com.pelvevex.view.NativeAdsView;

import java.util.ArrayList;

public class NewMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before the first addAllData call.
     */
    private ArrayList<NewMainModel> mData = new ArrayList<>();
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    @Override
    public int getItemViewType(int position) {
        if (mData.get(position).mType.equals("AD")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Rebinds only the first AD entry so its holder's setItem runs again; any later AD entries are
     * left as they are.
     */
    public void refreshAd(){
        for(int i = 0; i < mData.size(); i++) {
            if (mData.get(i).mType.equals("AD")) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * A position at or beyond the size is ignored; for example, position 5 on a 5-item list does
     * nothing.
     */
    public void changeItem(NewMainModel model, int position){
        if(mData.size() > position) {
            mData.set(position, model);
            notifyItemChanged(position);
        }
    }

    public void addAllData(ArrayList<NewMainModel> data){
        // An old list is emptied in place, so a caller still holding it sees it empty; the same
        // list passed back is kept whole. The new list is kept by reference.
        if(mData != null && mData != data) mData.clear();
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Uses the same bound as changeItem. The rows after pos shift up by one, and notifyItemRemoved
     * lets the view animate that shift.
     */
    public void removeItem(int pos){
        if(mData.size() > pos) {
            mData.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Removes only the first entry whose mType equals key; for example, "AD" removes the first ad
     * row. key is the receiver of equals, so a null mType simply doesn't match.
     */
    public void removeItem(String key){
        for(int i = 0; i < mData.size(); i++){
            if(key.equals(mData.get(i).mType)){
                mData.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Rebinds every row from the current list, picking up changes made to it outside this adapter.
     */
    public void swapData(){
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdsView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_new_main, parent, false);
            return new GroupNewMainView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position past the list binds nothing.
        if (position < mData.size()) {
            if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {
                ((NativeAdsView) holder).setItem();
            } else {
                ((GroupNewMainView) holder).setItem(mData.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
