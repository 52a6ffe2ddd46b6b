/*
 * Fills one category card of the main list from a NewMainModel on each bind: the tinted icon, the
 * title, a count-and-size line, the loading spinner, a horizontal strip of the model's items, an
 * action button and a switch. The switch mirrors the boolean preference named by the model's type.
 * Turning it on only opens a confirm dialog, while turning it off writes false at once. The
 * itemView's context must be an Activity, because it is cast for the dialog and the page change.
 */
package com.pelvevex.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.adapter.AttachFileAppAdapter;
import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.NewMainModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.ReplaceTo;

/**
 * One category row of the main screen: its first items, its action and its selection switch.
 */
public class GroupNewMainView extends RecyclerView.ViewHolder {
    private final ImageView imgIcon;
    private final TextView tvTitle, tvDetail, tvMoreDetail;
    private final ProgressBar pbLoading;
    private final SwitchCompat sSwitch;
    private final Button btnAction;
    /**
     * One adapter per holder, created once and refilled with swapData on every bind.
     */
    private final AttachFileAppAdapter mAdapter = new AttachFileAppAdapter();

    public GroupNewMainView(View view) {
        super(view);
        imgIcon = view.findViewById(R.id.imgIcon);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDetail = view.findViewById(R.id.tvDetail);
        tvMoreDetail = view.findViewById(R.id.tvMoreDetail);
        pbLoading = view.findViewById(R.id.pbLoading);
        sSwitch = view.findViewById(R.id.sSwitch);
        btnAction = view.findViewById(R.id.btnAction);
        RecyclerView rvMain = view.findViewById(R.id.rvMain);
        rvMain.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvMain.setAdapter(mAdapter);
    }

    public void setItem(final NewMainModel item) {
        final Activity activity = (Activity) itemView.getContext();
        // mColor must be a string that Color.parseColor accepts, or the bind throws.
        int color = Color.parseColor(item.mColor);
        imgIcon.setImageResource(item.mIcon);
        imgIcon.setColorFilter(color);
        tvTitle.setText(item.mTittle);
        // Example: 3 items with mDetail "files" give "3 files"; the size part and mDetail2 are
        // appended only when mSize is above 0.
        String detail = item.mItems.size() + " " + item.mDetail;
        if (item.mSize > 0) {
            detail += " " + AppCleanerUtils.convertKBToGB(item.mSize) + item.mDetail2;
        }
        tvDetail.setText(detail);
        tvMoreDetail.setText(item.mMoreDetail);
        // The spinner shows until the model is marked loaded.
        pbLoading.setVisibility(item.mLoaded ? View.GONE : View.VISIBLE);
        mAdapter.swapData(item.mItems, item.mColor, item.mType);

        btnAction.setText(item.mActionName);
        btnAction.setBackgroundTintList(ColorStateList.valueOf(color));
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty category opens no detail page.
                if (item.mItems.size() > 0) {
                    ReplaceTo.detailPage(activity, item);
                }
            }
        });

        // Switching on waits for the confirm dialog, whose answer NewMainActivity stores.
        sSwitch.setOnCheckedChangeListener(null);
        // The listener was cleared above, so restoring the stored state here fires neither a
        // dialog nor a write.
        sSwitch.setChecked(Utils.getBooleanPreferences(activity, item.mType));
        sSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The switch stays checked while the dialog is open, and the stored value is
                    // left unchanged here.
                    CustomDialog.showConfirmDialog(activity, "SWITCH_CHANGE", item.mType, item.mTittle, item.mMoreDetail);
                } else {
                    Utils.setBooleanPreferences(activity, item.mType, false);
                }
            }
        });
    }
}
