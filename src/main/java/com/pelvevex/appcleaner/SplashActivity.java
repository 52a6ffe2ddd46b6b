/*
 * Splash screen that writes first-launch preferences, builds the static table of main-page rows in
 * KeyUtils.rawMainItem, and makes sure the storage write permission is held before moving on. The
 * main page opens along one of three paths, all through replaceActivity. It opens after a 2-second
 * delay when the permission is already granted, straight from the permission result when the user
 * grants it, or from onRestart when the user comes back with it granted. onDestroy cancels the
 * pending delay and shows an interstitial.
 */
package com.pelvevex.appcleaner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.util.InterstitialUtils;
import com.pelvevex.util.KeyUtils;
import com.pelvevex.util.ReplaceTo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SplashActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores any result
     * that carries another code.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Only one permission is listed, so the index-0 checks in onRestart and in the result handler
     * cover the whole array.
     */
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Built while the activity is constructed on the main thread, so the delayed runnable also
     * runs there; onDestroy clears every message it holds.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs once: the two defaults are written before the flag is cleared, so later launches
        // skip this block. The keys match the type names of the boost row and the device junk row
        // that initKeyWord builds.
        if (Utils.getFirstTimeLauch(getApplicationContext())) {
            Utils.setBooleanPreferences(getApplicationContext(), "BOOST", true);
            Utils.setBooleanPreferences(getApplicationContext(), "Residual Junk Files", true);
            Utils.setFirstTimeLauch(getApplicationContext(), false);
        }
        // Built before the permission check so the table is ready whichever of the three paths
        // later opens the main page.
        initKeyWord();
        // False means a request dialog is now showing; the answer arrives in
        // onRequestPermissionsResult and nothing is scheduled here.
        if (checkPermissions()) {
            // The 2000 ms wait applies only when the permission is already held; the grant and
            // restart paths open the main page at once.
            mHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    replaceActivity();
                }
            }, 2000);
        }
    }

    /**
     * Back from the settings screen that a refusal opens: a permission granted there by hand
     * opens the main page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on every restart from the stopped state, not only on the return from settings, and
        // opens the main page whenever the permission is held at that moment.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            replaceActivity();
        }
    }

    /**
     * Single exit point for all three paths; it hands this activity to ReplaceTo.newMainPage.
     */
    public void replaceActivity() {
        ReplaceTo.newMainPage(this);
    }

    // Each row: title, detail, more detail, icon id, action name, detail 2, type, color
    private void initKeyWord() {
        // Rebuilt on each onCreate from getString, so the text follows the locale in effect at
        // that moment. The icon column holds a resource id turned into a string, so readers must
        // parse it back to an int. The advertisement row reuses the boost icon and color, with the
        // literal action and type "AD". The boost, advertisement and hide rows leave detail 2
        // empty.
        KeyUtils.rawMainItem =
                new String[][] {
                        {
                                getString(R.string.Clear_memory_increase_RAM),
                                getString(R.string.apps_can_be_cleaned),
                                getString(R.string.Boost_RAM_memory_makes_the_phone_cooler_and_faster),
                                String.valueOf(R.drawable.ic_boost), getString(R.string.BOOST), "", "BOOST", "#c62828"
                        },
                        {
                                getString(R.string.advertisement),
                                getString(R.string.advertisement),
                                getString(R.string.advertisement),
                                String.valueOf(R.drawable.ic_boost), "AD", "", "AD", "#c62828"
                        }, {
                        getString(R.string.Browser_History),
                        getString(R.string.apps) + " " + getString(R.string.using),
                        getString(R.string.Clean_browser_history_to_save_storage),
                        String.valueOf(R.drawable.ic_web), getString(R.string.CLEAN),
                        getString(R.string.storage_lower), "Web", "#6a1b9a"
                }, {
                        getString(R.string.App_Data),
                        getString(R.string.apps) + " " + getString(R.string.using),
                        getString(R.string.Clean_app_data_permanently_account_or_settings),
                        String.valueOf(R.drawable.ic_app_data), getString(R.string.CLEAN),
                        getString(R.string.storage_data), "APP_DATA", "#4527a0"
                }, {
                        getString(R.string.App_Cache),
                        getString(R.string.apps) + " " + getString(R.string.using),
                        getString(R.string.Clean_app_cache_apps_temporary_files),
                        String.valueOf(R.drawable.ic_app_cache), getString(R.string.CLEAN),
                        getString(R.string.storage_cache), "APP_CACHE", "#283593"
                }, {
                        getString(R.string.Device_Junk),
                        getString(R.string.junk_files) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_unnecessary_junk_files_to_save_storage_space),
                        String.valueOf(R.drawable.ic_device_junk), getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "Residual Junk Files", "#1565c0"
                }, {
                        getString(R.string.Large_Files),
                        getString(R.string.Large_Files) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_large_files_50MB_to_save),
                        String.valueOf(R.drawable.ic_large_file), getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "LARGE_FILE", "#0277bd"
                }, {
                        getString(R.string.Video),
                        getString(R.string.video_files) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_watched_video_to_save_space),
                        String.valueOf(R.drawable.ic_video),
                        getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "Videos", "#00838f"
                }, {
                        getString(R.string.Audio),
                        getString(R.string.audio_files) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_songs_you_dont_want_to_hear),
                        String.valueOf(R.drawable.ic_audio),
                        getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "Music", "#00695c"
                }, {
                        getString(R.string.Photo),
                        getString(R.string.photo_files) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_photos_you_dont_want_to_keep),
                        String.valueOf(R.drawable.ic_photo), getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "Pictures", "#2e7d32"
                }, {
                        getString(R.string.Document),
                        getString(R.string.document_files) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_documents_you_dont_want_to_keep),
                        String.valueOf(R.drawable.ic_document), getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "Document", "#558b2f"
                }, {
                        getString(R.string.APK_Files),
                        getString(R.string.APK_Files) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_apk_files_you_dont_want_to_keep),
                        String.valueOf(R.drawable.ic_apk), getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "APK", "#9e9d24"
                }, {
                        getString(R.string.Other_Files),
                        getString(R.string.Other_Files) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_other_files_you_dont_want_to_keep),
                        String.valueOf(R.drawable.ic_other), getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "OTHER_FILE", "#f9a825"
                }, {
                        getString(R.string.Download_Files),
                        getString(R.string.files_in_folder) + ", "
                                + getString(R.string.using),
                        getString(R.string.Delete_unnecessary_files_in_download_folder),
                        String.valueOf(R.drawable.ic_download), getString(R.string.DELETE_FILE),
                        getString(R.string.storage_lower), "DOWNLOAD", "#ff8f00"
                }, {
                        getString(R.string.Hide_Apps),
                        getString(R.string.apps_can_be_hidden),
                        getString(R.string.Hide_apps_you_cant_unistall_and_dont_want_to_use),
                        String.valueOf(R.drawable.ic_hide), getString(R.string.HIDE), "", "Hide App", "#d84315"
                }, {
                        getString(R.string.Uninstall_Apps),
                        getString(R.string.installed_apps) + ", "
                                + getString(R.string.using),
                        getString(R.string.Remove_unnecessary_apps_to_storage_space),
                        String.valueOf(R.drawable.ic_uninstall), getString(R.string.UNINSTALL),
                        getString(R.string.storage_lower), "UNINSTALL", "#4e342e"
                }
        };
    }

    private boolean checkPermissions() {
        int result;
        // Collects each listed permission that is not yet granted; with the single storage
        // permission this list is either empty or holds one entry.
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        // If any permission is missing, all missing ones are requested together under
        // MULTIPLE_PERMISSIONS, and the caller is told to wait.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MULTIPLE_PERMISSIONS) {
            // An interrupted request gives an empty grantResults, which takes the refusal branch
            // just like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                replaceActivity();
            } else {
                // On refusal the user gets a toast and the app's system details screen, where the
                // permission can be granted by hand. The main page opens from onRestart once it is.
                Toast.makeText(getApplicationContext(), getText(R.string.Please_allow_all_permissions), Toast.LENGTH_LONG).show();
                // The package: scheme with this app's package name points the details screen at
                // this app.
                Uri uri = Uri.parse("package:" + getPackageName());
                startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
            }
        }
    }

    @Override public void onDestroy() {
        // The interstitial is shown as the splash is torn down, before the super call. A pending
        // delayed start is dropped, so a closed or recreated splash opens no main page.
        mHandler.removeCallbacksAndMessages(null);
        InterstitialUtils.ShowInterstitial();
        super.onDestroy();
    }
}
