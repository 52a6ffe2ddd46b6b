/*
 * Backs a list view with AppModel rows that are either installed apps or found files, choosing the
 * mode from whether the first entry's package name is the string "null". getView inflates or
 * reuses a row, fills its name, size and type text, and makes both the check icon and the whole
 * row flip the item's mIsCheck flag, so the selection is kept in the models rather than in the
 * views. The left icon then comes from setIconApp, which shows the package icon and opens app info
 * on click, or from setIconFile, which shows the path, picks a folder, picture, APK or resource
 * icon and opens the file on click.
 */
package com.pelvevex.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.KeyUtils;
import com.pelvevex.util.OpenFileUtils;
import com.pelvevex.util.ReplaceTo;
import com.pelvevex.view.AppHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter {

    private ArrayList<AppModel> mData;
    private Context mContext;
    private boolean mIsApp;
    private ImageLoader imageLoader;
    private DisplayImageOptions optionsNormal;

    /**
     * Replaces the rows and redraws the list; an empty list counts as an app list. For a file list
     * it first initialises the image loader and builds the display options that the picture branch
     * of setIconFile reads, so mContext must already be set when this runs.
     */
    public void swap(ArrayList<AppModel> data) {
        // File entries carry the package name "null"; anything else is an app list
        if (data.size() > 0 && data.get(0).mPagekageName.equals("null")) {
            this.imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
            optionsNormal = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_file)
                    .showImageForEmptyUri(R.drawable.ic_file)
                    .showImageOnFail(R.drawable.ic_file)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            mIsApp = false;
        } else {
            mIsApp = true;
        }
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Uses the same first-entry rule as swap; a file list also gets the image loader from swap.
     */
    public AppAdapter(Context context, ArrayList<AppModel> data) {
        if (data.size() > 0 && data.get(0).mPagekageName.equals("null")) {
            mIsApp = false;
        } else {
            mIsApp = true;
        }
        mData = data;
        mContext = context;
        // mContext is assigned just above because swap reads it to initialise the image loader;
        // for app lists no loader is needed, so swap is skipped.
        if (!mIsApp) swap(data);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AppModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row keeps its AppHolder as the view tag, so findViewById runs only for newly
     * inflated rows; every field below is set again on each call because a reused row still shows
     * the item it held before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppModel item = getItem(position);
        final AppHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            holder = new AppHolder();
            rootView = LayoutInflater.from(mContext).inflate(R.layout.group_app, parent, false);
            
            holder.imgGAAppIcon = rootView.findViewById(R.id.imgGAAppIcon);
            holder.imgGAIconCheck = rootView.findViewById(R.id.imgGAIconCheck);

            holder.tvGAAppDetail = rootView.findViewById(R.id.tvGAAppDetail);
            holder.tvGAAppName = rootView.findViewById(R.id.tvGAAppName);
            holder.tvGAAppSize = rootView.findViewById(R.id.tvGAAppSize);
            holder.tvPath = rootView.findViewById(R.id.tvPath);

            rootView.setTag(holder);
        } else {
            holder = (AppHolder) rootView.getTag();
        }

        holder.tvGAAppName.setText(item.mAppName);
        holder.tvGAAppSize.setText(item.mSize);
        // A running service gets a suffix; for example, a type "User app" with mIsService set
        // shows "User app (Running Service)".
        if (item.mIsService) {
            holder.tvGAAppDetail.setText(item.mType + " (Running Service)");
        } else {
            holder.tvGAAppDetail.setText(item.mType);
        }
        // Both branches set a colour so that a recycled row never keeps the red of an earlier
        // "Install app" item.
        if (item.mType.equals("Install app")) {
            holder.tvGAAppDetail.setTextColor(Color.RED);
        } else {
            holder.tvGAAppDetail.setTextColor(Color.BLUE);
        }

        if (item.mIsCheck) {
            holder.imgGAIconCheck.setImageResource(R.drawable.ic_check_red);
        } else {
            holder.imgGAIconCheck.setImageResource(R.drawable.ic_recycle);
        }
        // The listeners capture this call's item and check icon, and each getView call replaces
        // them, so a reused row always toggles the item it currently shows.
        final ImageView imgTemp = holder.imgGAIconCheck;
        holder.imgGAIconCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.mIsCheck) {
                    imgTemp.setImageResource(R.drawable.ic_recycle);
                    item.mIsCheck = false;
                } else {
                    imgTemp.setImageResource(R.drawable.ic_check_red);
                    item.mIsCheck = true;
                }
            }
        });
        // Tapping anywhere on the row does the same toggle as tapping the check icon.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.mIsCheck) {
                    imgTemp.setImageResource(R.drawable.ic_recycle);
                    item.mIsCheck = false;
                } else {
                    imgTemp.setImageResource(R.drawable.ic_check_red);
                    item.mIsCheck = true;
                }
            }
        });

        if (mIsApp) {
            setIconApp(holder.imgGAAppIcon, item);

        } else {
            setIconFile(holder.tvPath, holder.imgGAAppIcon, item);
        }


        TouchEffectUtils.attach(holder.imgGAIconCheck);
        TouchEffectUtils.attach(holder.imgGAAppIcon);
        return rootView;
    }

    /**
     * Loads the icon by package name and, on tap, opens the app's info for that package.
     */
    private void setIconApp(ImageView img, final AppModel item) {

        Drawable icon = AppCleanerUtils.getAppIcon(mContext, item.mPagekageName);
        img.setImageDrawable(icon);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceTo.appInfo(mContext, item.mPagekageName);
            }
        });
    }

    private void setIconFile(TextView tvPath, ImageView img, final AppModel item) {
        // File rows show their path line; app rows leave it untouched.
        tvPath.setVisibility(View.VISIBLE);
        tvPath.setText(item.mPath);

        // Any exception while picking or loading the icon falls back to the generic file icon.
        try {
            if (item.mType.equals(KeyUtils.FOLDER)) {
                Drawable myIcon = mContext.getResources().getDrawable(
                        R.drawable.ic_folder);
                img.setImageDrawable(myIcon);
            } else if (item.mType.equals(KeyUtils.PICTURES)) {
                // Prefixes the stored path with the file scheme and decodes it before handing it
                // to the image loader with the file-icon placeholders.
                String decodedUri = Uri.decode("file://" + item.mImageString);
                imageLoader.displayImage(decodedUri, img, optionsNormal);
            } else if (item.mType.equals(KeyUtils.APK)) {
                // Reads the package data straight from the APK file on disk; sourceDir and
                // publicSourceDir are then pointed at that file so loadIcon can take the icon from
                // the archive.
                PackageInfo packageInfo = mContext.getPackageManager()
                        .getPackageArchiveInfo(item.mPath,
                                PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    packageInfo.applicationInfo.sourceDir = item.mPath;
                    packageInfo.applicationInfo.publicSourceDir = item.mPath;
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    Drawable icon = appInfo.loadIcon(mContext
                            .getPackageManager());
                    img.setImageDrawable(icon);
                }
            } else {
                // Types other than folder, picture and APK use the resource id stored in the
                // model.
                img.setImageResource(item.mImageId);
            }
        } catch (Exception ex) {
            img.setImageResource(R.drawable.ic_file);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Folders have no open action; every other type is passed on to be opened.
                if (!item.mType.equals(KeyUtils.FOLDER)) {
                    OpenFileUtils.open(mContext, item);
                }
            }
        });
    }
}
