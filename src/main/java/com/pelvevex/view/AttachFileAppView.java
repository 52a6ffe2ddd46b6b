/*
 * Binds one ItemModel into a RecyclerView row: a size label coloured by the caller, the item name,
 * and an icon. setItem is the entry point; it picks which size field to show from the type string,
 * then hands the icon to setIconApp when the item has a package name or to setIconFile otherwise.
 * Rows are recycled, so each bind resets the scale type, the click listeners and the pending image
 * load left by the row's previous item. The icon of an app item is cached in item.mDrawable and
 * reused on later binds.
 */
package com.pelvevex.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvevex.cleaner.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.OpenFileUtils;
import com.pelvevex.util.ReplaceTo;
import com.pelvevex.util.ViewUtils;

/**
 * Holds the three child views, looked up once in the constructor, so a bind does not search the
 * view tree again.
 */
public class AttachFileAppView extends RecyclerView.ViewHolder {
    public ImageView imgFile;
    public TextView tvName, tvSise;

    public AttachFileAppView(View view) {
        super(view);
        imgFile = view.findViewById(R.id.imgFile);
        tvName = view.findViewById(R.id.tvName);
        tvSise = view.findViewById(R.id.tvSise);

    }

    /**
     * sizeColor must be a string Color.parseColor accepts, such as "#FF8800", or parsing throws
     * IllegalArgumentException. type is compared by exact string to pick which size field is
     * shown.
     */
    public void setItem(final ItemModel item, String sizeColor, String type) {
        this.tvSise.setTextColor(Color.parseColor(sizeColor));
        // A thumbnail still loading for the row bound before must not replace this row's icon.
        Glide.with(imgFile.getContext()).clear(imgFile);

        // The size label is hidden for BOOST items whose mSizeLong is 0 and for every "Hide App"
        // item; otherwise it is made visible again, because a recycled row may have hidden it.
        if ((type.equals("BOOST") && item.mSizeLong == 0) || type.equals("Hide App")) {
            this.tvSise.setVisibility(View.GONE);
        } else {
            // APP_DATA shows mSizeData, Web and APP_CACHE show mSizeCache, and BOOST on Android 8
            // and later shows "..." instead of a number. Every other type shows mSizeLong, and
            // each number goes through convertKBToGB.
            this.tvSise.setVisibility(View.VISIBLE);
            //Show data app
            if (type.equals("APP_DATA"))
                tvSise.setText(AppCleanerUtils.convertKBToGB(item.mSizeData));
                //Show Web
            else if (type.equals("Web"))
                tvSise.setText(AppCleanerUtils.convertKBToGB(item.mSizeCache));
                //Show cache app
            else if (type.equals("APP_CACHE"))
                tvSise.setText(AppCleanerUtils.convertKBToGB(item.mSizeCache));
            else if (type.equals("BOOST") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                tvSise.setText("...");
            else
                tvSise.setText(AppCleanerUtils.convertKBToGB(item.mSizeLong));
        }
        //Show name app
        tvName.setText(item.mAppName);

        // A null or empty package name marks the item as a file rather than an installed app.
        if (item.mPagekageName == null || item.mPagekageName.equals("")) {
            setIconFile(item);
        } else
            setIconApp(item);


    }


    private void setIconApp(final ItemModel item) {
        // The icon is cached on the item, so rebinding a recycled row does not query the
        // PackageManager again. A picture row bound before may have left CENTER_CROP.
        imgFile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (item.mDrawable == null) {
            item.mDrawable = AppCleanerUtils.getAppIcon(imgFile.getContext(), item.mPagekageName);
        }
        imgFile.setImageDrawable(item.mDrawable);
        imgFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFileUtils.openApp(v.getContext(), item.mPagekageName);
            }
        });
        // Returning false reports the long press as not consumed.
        imgFile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ReplaceTo.appInfo(view.getContext(), item.mPagekageName);
                return false;
            }
        });

    }


    /**
     * The icon comes from mType: a folder icon, a cropped thumbnail for pictures and videos, the
     * icon stored inside an APK, or mImageId for any other type. Any exception in the try, such as
     * a null mType or a null result from getPackageArchiveInfo on an archive it cannot parse,
     * lands in the catch and shows ic_file instead.
     */
    private void setIconFile(final ItemModel item) {
        final Context mContext = imgFile.getContext();
        Drawable drawable;
        try {
            imgFile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            //Show Folder
            if (item.mType.equals("FOLDER")) {
                drawable = mContext.getResources().getDrawable(R.drawable.ic_folder);
                imgFile.setImageDrawable(drawable);

            }
            //Show Thumbnail Photo & Video
            else {
                switch (item.mType) {
                    // Pictures load from mImageString, while videos pass the file path itself to
                    // ViewUtils.loadImage.
                    case ("Pictures"):

                        imgFile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ViewUtils.loadImage(imgFile, item.mImageString);
                        break;
                    case ("Videos"):
                        imgFile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ViewUtils.loadImage(imgFile, item.mPath);
                        break;
                    case ("APK"):
                        PackageInfo packageInfo = mContext.getPackageManager()
                                .getPackageArchiveInfo(item.mPath,
                                        PackageManager.GET_ACTIVITIES);
                        // Pointing both source paths at the archive lets loadIcon read the icon
                        // from the APK file itself instead of from an installed package.
                        packageInfo.applicationInfo.sourceDir = item.mPath;
                        packageInfo.applicationInfo.publicSourceDir = item.mPath;
                        drawable = packageInfo.applicationInfo
                                .loadIcon(mContext.getPackageManager());
                        ViewUtils.loadImage(imgFile, drawable);
                        break;
                    default:
                        ViewUtils.loadImage(imgFile, item.mImageId);
                        break;
                }
            }

        } catch (Exception e) {
            imgFile.setImageResource(R.drawable.ic_file);
        }
        // This is set outside the try, so the row stays clickable even when the icon failed to
        // load. Folders ignore the click, and a long press does nothing on a file row.
        imgFile.setOnLongClickListener(null);
        imgFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant-first equals also accepts a null mType, so such an item is passed
                // to OpenFileUtils.open.
                if (!"FOLDER".equals(item.mType)) {
                    OpenFileUtils.open(mContext, item, false);
                }

            }
        });

    }
}
