/*
 * Shows a capped list of ItemModel rows, each bound to an AttachFileAppView with one shared color
 * and a label string. swapData copies the first items of the given list into the adapter's own
 * list and then refreshes every row. onBindViewHolder reads only that copy, so items later added
 * to or removed from the caller's list don't show until swapData runs again.
 */
package com.pelvevex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.cleaner.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.view.AttachFileAppView;

import java.util.ArrayList;

public class AttachFileAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final ArrayList<ItemModel> mData = new ArrayList<>();
    private String mColor;
    private String mTyle;

    /**
     * Keeps at most the first 50 items: a list of 120 gives 50 rows, and a list of 7 gives 7. The
     * color and label are stored as given.
     */
    public void swapData(ArrayList<ItemModel> data, String color, String tyle){
        mColor = color;
        mTyle = tyle;
        int n = data.size();
        if(n > 50){
            n = 50;
        }
        mData.clear();
        for( int i = 0; i < n; i++)
        {
            mData.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Sets a fixed red color and keeps at most 10 items. mTyle is not touched, so it keeps the
     * value from the last three-argument call, or null if there was none.
     */
    public void swapData(ArrayList<ItemModel> data){
        mColor = "#D32F2F";
        mData.clear();
        int n = data.size();
        if(n > 10){
            n = 10;
        }
        for( int i = 0; i < n; i++)
        {
            if(i < data.size()) {
                mData.add(data.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_attach_file_app, parent, false);
        return new AttachFileAppView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position past the copied list binds nothing and leaves the holder as it was.
        if (position < mData.size()) {
            // An item's own mParentTyle replaces mTyle for that row only.
            String tyle = mTyle;
            if(mData.get(position).mParentTyle != null){
                tyle = mData.get(position).mParentTyle;
            }

            ((AttachFileAppView) holder).setItem(mData.get(position), mColor, tyle);
        }
    }

    /**
     * Every row uses the same layout, so one view type serves all rows.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
