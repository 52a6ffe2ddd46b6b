package com.pelvevex.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.util.AdsUtils;

/**
 * The ad row of a list; it stays hidden until an ad is shown in it.
 */
public class NativeAdsView extends RecyclerView.ViewHolder {
    public NativeAdsView(View view) {
        super(view);
    }

    public void setItem() {
        AdsUtils.loadAds(itemView.getContext(), itemView);
    }
}
