/*
 * Binds an ItemModel into the row. A PARENT row shows its name with the child count, its size and
 * a folder icon, while any other row goes through the inherited binder with a fixed color. Every
 * row ties its check box to the model's mIsCheck and sends each change as a CHECK event with the
 * row's adapter position.
 */
package com.pelvevex.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.Interface2Utils;
import com.pelvevex.model.ItemModel;
import com.pelvevex.util.AppCleanerUtils;

/**
 * A row of the detail page: an AttachFileAppView row with a check box. PARENT rows are folders.
 */
public class DetailView extends AttachFileAppView {
    private final CheckBox cbCheck;

    public DetailView(View view) {
        super(view);
        cbCheck = view.findViewById(R.id.cbCheck);
    }

    public void setItem(final ItemModel item, String type) {
        if (item.mType.equals("PARENT")) {
            tvName.setText(item.mAppName + " (" + item.mChilds + ")");
            tvSise.setText(AppCleanerUtils.convertKBToGB(item.mSizeLong));
            imgFile.setImageResource(R.drawable.ic_folder);
        } else {
            setItem(item, "#D32F2F", type);
        }
        // The listener is cleared before setChecked, so a recycled holder does not write the new
        // state into the item it held before or send a stray event.
        cbCheck.setOnCheckedChangeListener(null);
        cbCheck.setChecked(item.mIsCheck);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.mIsCheck = isChecked;
                Interface2Utils.sendEvent("CHECK", getAdapterPosition(), isChecked);
            }
        });
    }
}
