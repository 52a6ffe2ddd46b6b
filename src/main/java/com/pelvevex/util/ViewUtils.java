/*
 * Maps values to display colours and loads images into ImageViews with Glide. The colour methods
 * turn a percentage or a task name into a resolved colour int through ContextCompat. The three
 * loadImage overloads differ in source type, disk caching and, for resource ids, fitCenter
 * scaling.
 */
package com.pelvevex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelvevex.cleaner.R;

public class ViewUtils {
    public static int getPercentColor(Context mContext, int mPercent) {
        int color = R.color.colorPrimaryDark;
        // Bands of 20: 0-19 purple, 20-39 blue, 40-59 colorPrimaryDark, 60-79 organge, 80 and
        // above red. For example, 65 gives organge, and negative values fall in the purple band.
        if (mPercent < 20)
            color = R.color.purple;
        else if (mPercent < 40)
            color = R.color.blue;
        else if (mPercent < 60)
            color = R.color.colorPrimaryDark;
        else if (mPercent < 80)
            color = R.color.organge;
        else
            color = R.color.red;

        return ContextCompat.getColor(mContext, color);
    }

    public static int getNewMainItemColor(Context mContext, String itemName) {
        int pos = 0;
        // pos holds a colour resource id, not a position. A null itemName throws
        // NullPointerException at the switch.
        switch (itemName) {
            case KeyUtils.OPEN_FOLDER:
                pos = R.color.blue;
                break;
            case KeyUtils.CLEAN:
                pos = R.color.organge;
                break;
            case KeyUtils.BOOST:
                pos = R.color.red;
                break;
            case KeyUtils.UNINSTALL:
                pos = R.color.purple;
                break;
            default:
                pos = R.color.colorPrimaryDark;
                break;
        }
        return ContextCompat.getColor(mContext, pos);
    }


    public static void loadImage(ImageView imageView, Drawable drawable) {
        try {
            // Drawables use automatic disk caching, while the url and resource-id versions below
            // skip the disk cache.
            Glide.with(imageView.getContext())
                    .applyDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .load(drawable)
                    .into(imageView);

        } catch (Exception | Error e) {
            // Errors as well as Exceptions thrown while starting the load are printed and not
            // rethrown, so callers never see a failure.
            e.printStackTrace();
        }
    }

    public static void loadImage(ImageView imageView, String url) {

        try {
            Glide.with(imageView.getContext()).applyDefaultRequestOptions(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load(url).into(imageView);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void loadImage(ImageView imageView, int imageId) {
        try {
            Glide.with(imageView.getContext()).applyDefaultRequestOptions(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter())
                    .load(imageId).into(imageView);
        } catch (Exception | Error e) {
            e.printStackTrace();

        }
    }
}
