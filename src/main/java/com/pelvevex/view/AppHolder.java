/*
 * Holds public references to a set of image and text views, with no logic; callers assign and read
 * the fields directly.
 */
package com.pelvevex.view;

import android.widget.ImageView;
import android.widget.TextView;

public class AppHolder {
    public ImageView imgGAIconCheck;
    public ImageView imgGAAppIcon;
    public TextView tvGAAppName;
    public TextView tvGAAppSize;
    public TextView tvGAAppDetail;

    public TextView tvPath;
}
