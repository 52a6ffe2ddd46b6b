/*
 * Reads and writes app settings through one private SharedPreferences file keyed by the package
 * name, applying writes asynchronously, and offers screen helpers: a rating prompt, a double-Back
 * exit and a network check. Two static fields keep state across calls: the last rating dialog
 * built and the time of the last lone Back press.
 */
package com.pelvevex.libs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Preferences of the app, kept in one SharedPreferences file named after the package, and a few
 * screen helpers.
 */
public class Utils {
    private static final String FIRST_TIME_LAUNCH = "FirstTimeLaunch";
    private static final String IS_RATING = "IsRating";
    /**
     * Starts at 0, so the first doubleBack after the process starts always takes the hint branch.
     */
    private static long sBackPressedTime;
    private static AlertDialog sRating;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPreferences(Context context, String key) {
        // Missing keys read as false; the main-screen switches read their category type through
        // this.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringPreferences(Context context, String key) {
        // Missing keys read as an empty string.
        return getPreferences(context).getString(key, "");
    }

    public static void setStringPreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getFirstTimeLauch(Context context) {
        // Unlike the other boolean keys, this one defaults to true, so a fresh install counts as a
        // first launch until false is stored.
        return getPreferences(context).getBoolean(FIRST_TIME_LAUNCH, true);
    }

    public static void setFirstTimeLauch(Context context, boolean isFirstTime) {
        setBooleanPreferences(context, FIRST_TIME_LAUNCH, isFirstTime);
    }

    /**
     * Asks for a rating until the user has accepted once, one prompt at a time; OK opens this
     * app's store page.
     */
    public static void alertRating(final Activity activity, String title, String message) {
        // Skips when the flag is already set, or when the dialog from an earlier call is still
        // showing for this same activity; a dialog owned by another activity does not block a new
        // one.
        if (getBooleanPreferences(activity, IS_RATING) || (sRating != null && sRating.isShowing() && sRating.getOwnerActivity() == activity)) {
            return;
        }
        sRating = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the page opens, so the prompt no longer shows
                        // even if the user leaves without rating.
                        setBooleanPreferences(activity, IS_RATING, true);
                        IntentUtils.openGooglePlay(activity, activity.getPackageName());
                    }
                })
                .create();
        // Setting the owner lets the check above tell which activity the showing dialog belongs
        // to.
        sRating.setOwnerActivity(activity);
        sRating.show();
    }

    /**
     * The first Back shows a hint; a second one within 2 seconds closes the activity.
     */
    public static void doubleBack(Activity activity) {
        // Example: a press at 10000 ms stores 10000; a second at 11500 finishes because 12000 >
        // 11500, while one at 12500 shows the hint again and restarts the window.
        if (sBackPressedTime + 2000 > System.currentTimeMillis()) {
            activity.finish();
        } else {
            sBackPressedTime = System.currentTimeMillis();
            Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end in false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
