/*
 * Starts screens with intents: the new main menu, the detail page, one cleaning option, and the
 * settings page of a package. Each start adds FLAG_ACTIVITY_NEW_TASK, so every method but
 * newMainPage can take a Context that is not an Activity.
 */
package com.pelvevex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pelvevex.appcleaner.DetailActivity;
import com.pelvevex.appcleaner.MainActivity;
import com.pelvevex.appcleaner.NewMainActivity;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.NewMainModel;

public class ReplaceTo {
    public static void newMainPage(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, NewMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finishing the caller after the start removes it from the back stack, so Back does not
        // return to it.
        activity.finish();
    }

    public static void detailPage(Context context, NewMainModel itemModel) {
        Intent intent = new Intent();
        intent.setClass(context, DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The item travels through the static Globals.mDetailItem as a new NewMainModel built from
        // itemModel, not as an intent extra. Each call replaces the previous one.
        Globals.mDetailItem = new NewMainModel(itemModel);
        context.startActivity(intent);
    }

    public static void appInfo(Context mContext, String mPagekageName) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + mPagekageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            // When no activity handles the per-package details screen, the general application
            // list opens instead, without selecting the package.
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the screen of one cleaning option. The option is also stored as the "Option"
     * preference, which Uninstall reads.
     */
    public static void mainPage(Context context, String option) {
        Utils.setStringPreferences(context, "Option", option);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Option", option);
        context.startActivity(intent);
    }
}
