/*
 * Fixed at construction, these hold one popup entry's id, title and optional icon, which
 * QuickAction reads when it builds that entry's row.
 */
package com.pelvevex.libs.popup;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup.
 */
public class ActionItem {
    final int mActionId;
    final String mTitle;
    final Drawable mIcon;

    public ActionItem(int actionId, String title, Drawable icon) {
        mActionId = actionId;
        mTitle = title;
        mIcon = icon;
    }
}
