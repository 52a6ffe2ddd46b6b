/*
 * Hands local files and packages to other apps: it launches a package, views a file, offers an
 * "open with" chooser, or shares one or many files. Each file method builds an ACTION_VIEW or
 * ACTION_SEND intent whose URI comes from Uri.fromFile on older releases and from the FileProvider
 * authority "com.pelvevex.cleaner.provider" on newer ones, with read permission granted. The file
 * methods catch launch failures and show a toast instead of throwing. All methods are static and
 * keep no state.
 */
package com.pelvevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.model.AppModel;
import com.pelvevex.model.ItemModel;

import java.io.File;
import java.util.ArrayList;

public class OpenFileUtils {

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity or is not
     * installed, so the else branch passes the package name to IntentUtils.openGooglePlay instead.
     */
    public static void openApp(Context context, String packageName) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) {
            context.startActivity(i);
        } else {
            IntentUtils.openGooglePlay(context,packageName);
        }
    }

    /**
     * Opens the file of an AppModel row as open(Context, ItemModel, false) does.
     */
    public static void open(Context c, AppModel app) {
        ItemModel item = new ItemModel();
        item.mPath = app.mPath;
        item.mAppName = app.mAppName;
        open(c, item, false);
    }

    public static void open(Context c, ItemModel item, boolean isAsk) {
        File file = new File(item.mPath);
        Intent newIntent = new Intent();
        newIntent.setAction(Intent.ACTION_VIEW);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        try {
            // Here content URIs start at API 23, while openWith, share and shareMulti switch only
            // above M, at API 24. If getUriForFile throws, uri stays the file: URI and the retry
            // below uses it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                uri = FileProvider.getUriForFile(c, "com.pelvevex.cleaner.provider", file);
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // getMimeType returns null for unknown extensions, which leaves the intent with data
            // but no type.
            newIntent.setDataAndType(uri, getMimeType(file.getAbsolutePath()));
            if (isAsk) {
                Intent chooser = Intent.createChooser(newIntent, c.getString(R.string.Open_with) + "...");
                c.startActivity(chooser);
            } else {
                c.startActivity(newIntent);
            }
        } catch (Exception e) {
            // Reuses newIntent, so the flags and any chooser setting from the first attempt carry
            // over.
            try {
                newIntent.setDataAndType(uri, "*/*");
                if (isAsk) {
                    Intent chooser = Intent.createChooser(newIntent, c.getString(R.string.Open_with) + "...");
                    c.startActivity(chooser);
                } else {
                    c.startActivity(newIntent);
                }
            } catch (Exception e1) {
                Toast.makeText(c, c.getString(R.string.No_applications_can_open) + " "+
                        item.mAppName, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Takes the text after the last dot and lowercases it. For example, "/sdcard/DCIM/Photo.JPG"
     * splits into ["/sdcard/DCIM/Photo", "JPG"], so "jpg" is looked up. A path with no dot yields
     * the whole path as the "extension".
     */
    private static String getMimeType(String url) {
        String type = null;
        String[] tmp = url.split("\\.");
        String extension = tmp[tmp.length - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    public static void openWith(Activity activity, String path) {
        try {
            Intent openWith = new Intent();
            openWith.setAction(Intent.ACTION_VIEW);
            openWith.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setDataAndType below replaces this type, because setting data and type together
            // overrides the earlier value.
            openWith.setType("*/*");
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                openWith.setDataAndType(Uri.fromFile(new File(path)), "*/*");
                activity.startActivity(Intent.createChooser(openWith, "Open with..."));
            } else {
                openWith.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openWith.setDataAndType(FileProvider.getUriForFile(activity, "com.pelvevex.cleaner.provider", new File(path)), "*/*");
                activity.startActivity(Intent.createChooser(openWith, "Open with..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends one file as EXTRA_STREAM with the caller-supplied MIME type, through a "Share with..."
     * chooser.
     */
    public static void share(Activity activity, String path, String type) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.setType(type);
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                activity.startActivity(Intent.createChooser(sharingIntent, "Share with..."));
            } else {
                final Uri contentUri = FileProvider.getUriForFile(activity, "com.pelvevex.cleaner.provider", new File(path));
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                activity.startActivity(Intent.createChooser(sharingIntent, "Share with..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts every path to a URI before sending. If getUriForFile throws for any path, nothing
     * is shared and the error toast appears. An empty list still opens the chooser with no
     * streams.
     */
    public static void shareMulti(Activity activity, ArrayList<String> paths, String type) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.setType(type);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        try {
            for (String s : paths) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    imageUris.add(Uri.fromFile(new File(s)));
                } else {
                    final Uri contentUri = FileProvider.getUriForFile(activity, "com.pelvevex.cleaner.provider", new File(s));
                    imageUris.add(contentUri);
                }
            }
            // The read grant is added here on every API level, unlike share, which adds it only on
            // the content-URI branch.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share with..."));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "error", Toast.LENGTH_LONG).show();
        }

    }
}
