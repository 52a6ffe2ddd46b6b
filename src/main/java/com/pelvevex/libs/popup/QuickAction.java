/*
 * Builds a drop-down PopupWindow from the popup_vertical layout and appends one inflated
 * action_item row per added ActionItem to its tracks group. A tap on a row reports that row's
 * index and the item's id to the current listener, then dismisses the window.
 */
package com.pelvevex.libs.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvevex.ninexgenlibs.R;

/**
 * A popup list of ActionItems shown under an anchor view. Only the vertical layout exists, so
 * the orientation is not read.
 */
public class QuickAction {
    private final LayoutInflater mInflater;
    private final PopupWindow mWindow;
    private final ViewGroup mTrack;
    private OnActionItemClickListener mListener;

    public QuickAction(Context context, int orientation) {
        mInflater = LayoutInflater.from(context);
        View root = mInflater.inflate(R.layout.popup_vertical, null);
        mTrack = root.findViewById(R.id.tracks);
        // The window sizes itself to its rows and is focusable, so it takes input focus while it
        // is shown.
        mWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem action) {
        // The child count is read before addView, so the first item gets 0, the second 1, and so
        // on; this is the pos the listener receives.
        final int pos = mTrack.getChildCount();
        View row = mInflater.inflate(R.layout.action_item, mTrack, false);
        ((TextView) row.findViewById(R.id.tvTitle)).setText(action.mTitle);
        // An icon only ever turns the ImageView visible; rows without one keep the layout's own
        // visibility.
        if (action.mIcon != null) {
            ImageView icon = row.findViewById(R.id.iv_icon);
            icon.setImageDrawable(action.mIcon);
            icon.setVisibility(View.VISIBLE);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the items were added still
                // gets the tap; the window closes even when none is set.
                if (mListener != null) {
                    mListener.onItemClick(QuickAction.this, pos, action.mActionId);
                }
                mWindow.dismiss();
            }
        });
        mTrack.addView(row);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        mWindow.showAsDropDown(anchor);
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }
}
