/*
 * Shows one cleaning list, chosen by an option string, with bars for RAM, internal storage and
 * external storage use, and runs that option's action on the checked entries. The option comes
 * from the intent extra "Option", then from the saved preference, and falls back to "Running
 * Apps". initGetList picks the loader and the label that animates while it works. The loaders
 * report back through eventCompleted, and Task handles the SDCard case itself. Both paths end in
 * finishGetApp, which stops the animation, refreshes the bars and swaps mApps into the adapter.
 * Picking another option from the popup hands it to ReplaceTo.mainPage and finishes this instance.
 */
package com.pelvevex.appcleaner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvevex.adapter.AppAdapter;
import com.pelvevex.cleaner.R;
import com.pelvevex.libs.popup.ActionItem;
import com.pelvevex.libs.popup.QuickAction;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.KeyUtils;
import com.pelvevex.util.ReplaceTo;

import eu.chainfire.libsuperuser.Shell;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener, InterfaceUtils.EventListener {


    private ListView lv;
    public AdView ads;
    private TextView tvRamSize, tvRamPercent, tvInStorageSize, tvInStoragePercent;
    private TextView tvStorageSize, tvStoragePercent, tvOption, tvSelectAll;
    private ProgressBar pbRam, pbInStorage, pbStorage;
    private FloatingActionButton tvAction;
    AppAdapter mAdapter;
    /**
     * Selects the list, the loader and the action. It is compared against literal names and
     * KeyUtils constants, so a new option needs matching branches in initGetList, getListInternal,
     * finishGetApp and onClick.
     */
    private String mOption;
    /**
     * The list currently shown. eventCompleted and Task replace it with a new list, so the adapter
     * is updated through swap and not by keeping this reference.
     */
    private ArrayList<AppModel> mApps;
    private QuickAction mPopup;
    /**
     * Select-all state. When true the label reads "Uncheck all", and the next press clears every
     * entry.
     */
    private boolean mIsCheck;
    private ImageView mAdsOff;
    SystemCache mSystemCache;
    SDCardCache mSDCardCache;
    RunningApps mRunningApps;
    Uninstall mUninstall;
    FileActivity mAPK;
    /**
     * Limits the interstitial to one per activity instance; it is reset only in onCreate.
     */
    private boolean isShowFull;
    /**
     * Percent label that carries the loading animation. initGetList sets it, so it must run before
     * startAni, Task or finishGetApp touch it.
     */
    private TextView tvLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        overridePendingTransition(0, 0);

        lv = findViewById(R.id.lv);
        ads = findViewById(R.id.ads);
        tvRamSize = findViewById(R.id.tvRamSize);
        tvRamPercent = findViewById(R.id.tvRamPercent);
        pbRam = findViewById(R.id.pbRam);
        tvInStorageSize = findViewById(R.id.tvInStorageSize);
        tvInStoragePercent = findViewById(R.id.tvInStoragePercent);
        pbInStorage = findViewById(R.id.pbInStorage);
        tvStorageSize = findViewById(R.id.tvStorageSize);
        tvStoragePercent = findViewById(R.id.tvStoragePercent);
        pbStorage = findViewById(R.id.pbStorage);
        tvOption = findViewById(R.id.tvOption);
        tvAction = findViewById(R.id.tvAction);
        tvSelectAll = findViewById(R.id.tvSelectAll);
        mAdsOff = findViewById(R.id.adOff);

        // The extra wins over the preference; an empty stored preference falls back to "Running
        // Apps".
        mOption = getIntent().getStringExtra("Option");
        if (mOption == null) {
            mOption = Utils.getStringPreferences(getApplicationContext(), "Option");
            if (mOption.equals("")) {
                mOption = "Running Apps";
            }
        }

        tvOption.setText(mOption);

        // SDCardCache gets no listener: Task reads its list directly with getApps.
        mRunningApps = new RunningApps(getApplicationContext());
        mSDCardCache = new SDCardCache(this);
        mUninstall = new Uninstall(getApplicationContext());
        mSystemCache = new SystemCache(this, mOption);
        mAPK = new FileActivity(this, mOption);

        //add listener for each class
        mRunningApps.setListener(this);
        mSystemCache.setListener(this);
        mUninstall.setListener(this);
        mAPK.setListener(this);

        // mApps must exist before swipe hands it to the new adapter.
        mApps = new ArrayList<>();
        swipe();
        // The bars are filled once here and refreshed by finishGetApp after each load or action.
        initRam();
        initStorage();
        initInStorage();

        tvOption.setOnClickListener(this);
        tvAction.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        mAdsOff.setOnClickListener(this);

        //add effect
        TouchEffectUtils.attach(tvOption);
        TouchEffectUtils.attach(tvSelectAll);
        TouchEffectUtils.attach(mAdsOff);

        mPopup = new QuickAction(this, 1);
        popup();

        // Uninstall is loaded from onResume instead, which also runs after onCreate, so the list
        // reloads on returning from the system uninstall dialogs.
        if (!mOption.equals("Uninstall")) {
            initGetList();
        }

        //init ads data
        AdRequest.Builder fAdRequest = new AdRequest.Builder();
        ads.loadAd(fAdRequest.build());

        // The image at adOff stays visible as a fallback until a banner actually loads.
        ads.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdsOff.setVisibility(View.GONE);
                super.onAdLoaded();
            }
        });

        isShowFull = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOption.equals("Uninstall")) {
            initGetList();
        }
    }

    /**
     * Sets the select-all default, picks tvLoading, then starts the matching loader. For example,
     * "SDCard Cache" gets flag true, tvStoragePercent, and either a permission request with code 1
     * or a Task with no parameter.
     */
    private void initGetList() {
        if (mOption.equals(KeyUtils.APK_FOLDER) || mOption.equals(KeyUtils.DOCUMENT) || mOption.equals(KeyUtils.MEDIA) || mOption.equals(KeyUtils.RESIDUAL_JUNK_FILE)) {
            mIsCheck = true;
            tvSelectAll.setText("Uncheck all");
            tvLoading = tvStoragePercent;

            // Request code 2 must match the file branch in onRequestPermissionsResult, which lists
            // the files once access is granted. With access already held they are listed here.
            int permission = ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 2);
            } else {
                getListFile();
            }
        } else {
            // These two start with the "Check all" label and a false flag, so the first select-all
            // press checks everything. The other options start the other way round.
            if (mOption.equals("Uninstall") || mOption.equals(KeyUtils.HIDE_APP)) {
                mIsCheck = false;
                tvSelectAll.setText("Check all");
            } else {
                mIsCheck = true;
                tvSelectAll.setText("Uncheck all");
            }

            // The animation goes on the percent label of the bar the option affects: RAM for
            // running apps, internal storage for system cache and data, external storage
            // otherwise.
            if (mOption.equals("Running Apps")) {
                tvLoading = tvRamPercent;
            } else if (mOption.equals("System Cache") || mOption.equals(KeyUtils.SYSTEM_DATA)) {
                tvLoading = tvInStoragePercent;
            } else {
                tvLoading = tvStoragePercent;
            }


            // These options load through helper objects whose results arrive later via
            // eventCompleted.
            if (mOption.equals("System Cache") || mOption.equals(KeyUtils.SYSTEM_DATA) || mOption.equals("Uninstall") || mOption.equals("Running Apps") || mOption.equals(KeyUtils.HIDE_APP)) {
                getListInternal();
            } else if (mOption.equals("SDCard Cache")) {
                int permission = ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    String[] PERMISSIONS_STORAGE = {
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
                } else {
                    new Task().execute();
                }
            }
        }
    }


    /**
     * Results come back asynchronously through eventCompleted.
     */
    private void getListFile() {
        startAni();
        mAPK.getFiles();
    }

    /**
     * Dispatches by option to the loader that owns the list; each has this activity as listener.
     */
    private void getListInternal() {
        startAni();
        if (mOption.equals("System Cache") || mOption.equals(KeyUtils.SYSTEM_DATA)) {
            mSystemCache.getListApps();
        } else if (mOption.equals("Uninstall") || mOption.equals(KeyUtils.HIDE_APP)) {
            mUninstall.getListApps();
        } else if (mOption.equals("Running Apps")) {
            mRunningApps.getListApps();
        }
    }

    /**
     * Passes the whole list to the system cache helper, which reports back through eventCompleted
     * like a load.
     */
    private void clearInternal() {
        startAni();
        mSystemCache.clearInternal(mApps);
    }

    /**
     * Swaps the label background for an animation. finishGetApp puts back cycle_white, which is
     * the only place it stops.
     */
    private void startAni() {
        tvLoading.setBackgroundResource(R.anim.progress_bg);
        AnimationDrawable yourAnimation = (AnimationDrawable) tvLoading.getBackground();
        yourAnimation.start();
    }

    /**
     * Shared end point of every load and action, always run on the UI thread. File lists are used
     * as given; app lists first go through AppCleanerUtils.arrangeList.
     */
    public void finishGetApp(ArrayList<AppModel> app) {
        if (!mOption.equals(KeyUtils.APK_FOLDER) && !mOption.equals(KeyUtils.DOCUMENT) && !mOption.equals(KeyUtils.MEDIA) && !mOption.equals(KeyUtils.RESIDUAL_JUNK_FILE)) {
            mApps = AppCleanerUtils.arrangeList(app);
        }
        tvLoading.setBackgroundResource(R.drawable.cycle_white);
        // Running Apps refreshes RAM and then also external storage through the else branch below,
        // since only system cache and data pick internal storage.
        if (mOption.equals("Running Apps")) {
            initRam();
        }
        if (mOption.equals("System Cache") || mOption.equals(KeyUtils.SYSTEM_DATA)) {
            initInStorage();
        } else {
            initStorage();
        }

        mAdapter.swap(mApps);
    }

    /**
     * Storage figures are divided by 1024 before convertKBToGB. Example: total 32,000,000 and free
     * 8,000,000 give used 24,000,000, which shows as 75%. DecimalFormat "0" rounds for the text,
     * while the bar gets the truncated int, so 74.6 shows "75%" on a bar at 74.
     */
    private void initInStorage() {
        long avail = AppCleanerUtils.getFreeInternalStorage() / 1024;
        long total = AppCleanerUtils.getTotalInternalStorage() / 1024;
        long used = total - avail;
        float usedPercent = (float) used / (float) total * 100;
        DecimalFormat dec = new DecimalFormat("0");
        String txt = AppCleanerUtils.convertKBToGB(used) + " / " + AppCleanerUtils.convertKBToGB(total);
        tvInStorageSize.setText(txt);
        txt = dec.format(usedPercent) + "%";
        tvInStoragePercent.setText(txt);
        pbInStorage.setProgress((int) usedPercent);
    }

    /**
     * Same computation as initInStorage, but for external storage and its own views.
     */
    private void initStorage() {
        long avail = AppCleanerUtils.getFreeExternalStorage() / 1024;
        long total = AppCleanerUtils.getTotalExternalStorage() / 1024;
        long used = total - avail;
        float usedPercent = (float) used / (float) total * 100;
        DecimalFormat dec = new DecimalFormat("0");
        String txt = AppCleanerUtils.convertKBToGB(used) + " / " + AppCleanerUtils.convertKBToGB(total);
        tvStorageSize.setText(txt);
        txt = dec.format(usedPercent) + "%";
        tvStoragePercent.setText(txt);
        pbStorage.setProgress((int) usedPercent);
    }

    /**
     * Unlike the storage bars, the RAM figures go to convertKBToGB without dividing by 1024. It is
     * public and is also called from finishGetApp for Running Apps.
     */
    public void initRam() {
        long availRam = AppCleanerUtils.getAvailableRam(getApplicationContext());
        long totalRam = AppCleanerUtils.getTotalRam();
        long usedRam = totalRam - availRam;
        float usedRamPercent = (float) usedRam / (float) totalRam * 100;
        DecimalFormat dec = new DecimalFormat("0");

        String txt = AppCleanerUtils.convertKBToGB(usedRam) + " / " + AppCleanerUtils.convertKBToGB(totalRam);
        tvRamSize.setText(txt);
        txt = dec.format(usedRamPercent) + "%";
        tvRamPercent.setText(txt);
        pbRam.setProgress((int) usedRamPercent);
    }

    /**
     * Creates the single adapter over mApps; every later update goes through mAdapter.swap.
     */
    private void swipe() {
        mAdapter = new AppAdapter(getApplicationContext(), mApps);
        lv.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        // Each action first offers the one-time interstitial and resets select-all to checked,
        // since the list that comes back is reloaded. Uninstall and Hide set it back to unchecked.
        if (v == tvAction) {

            showFull();
            tvSelectAll.setText("Uncheck all");
            mIsCheck = true;

            if (mOption.equals("Running Apps")) {
                startAni();
                mRunningApps.killProcess();
            } else if (mOption.equals("SDCard Cache")) {
                // Task deletes the checked caches off the UI thread, then rebuilds the SDCard list.
                new Task().execute("delete");
            } else if (mOption.equals("Uninstall")) {
                mIsCheck = false;
                tvSelectAll.setText("Check all");

                // Starts one system uninstall dialog per checked package, counting them. The list
                // is refreshed by onResume when the user returns. With nothing checked, the list
                // is reloaded directly here.
                int size = 0;
                for (int i = 0; i < mApps.size(); i++) {
                    if (mApps.get(i).mIsCheck) {
                        Uri packageURI = Uri.parse("package:" + mApps.get(i).mPagekageName);
                        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                        startActivity(uninstallIntent);
                        size++;
                    }
                }

                if (size == 0) {
                    startAni();
                    mUninstall.getListApps();
                }
            } else if (mOption.equals(KeyUtils.HIDE_APP)) {
                mIsCheck = false;
                tvSelectAll.setText("Check all");

                // Hiding apps needs root, so without a su shell only a message is shown. The su check
                // starts a shell, so it runs off the UI thread.
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return Shell.SU.available();
                    }

                    @Override
                    protected void onPostExecute(Boolean suAvailable) {
                        // Without su only the toast appears, and the animation is never started,
                        // so nothing waits on finishGetApp.
                        if (!suAvailable) {
                            Toast.makeText(getApplicationContext(), "Device need to root to hide app", Toast.LENGTH_SHORT).show();
                        } else {
                            startAni();
                            mUninstall.hideApp();
                        }
                    }
                }.execute();
            } else if (mOption.equals("System Cache") || mOption.equals(KeyUtils.SYSTEM_DATA)) {
                clearInternal();
            } else {
                startAni();
                mAPK.deleteFiles();
            }
        } else if (v == tvSelectAll) {
            // Flips the flag and writes it into every entry. For example, with "Uncheck all"
            // showing, one press clears all entries and changes the label to "Check all".
            if (mIsCheck) {
                tvSelectAll.setText("Check all");
                mIsCheck = false;
            } else {
                tvSelectAll.setText("Uncheck all");
                mIsCheck = true;
            }

            for (int i = 0; i < mApps.size(); i++) {
                mApps.get(i).mIsCheck = mIsCheck;
            }

            mAdapter.swap(mApps);

        } else if (v == tvOption) {
            mPopup.show(v);
        } else if (v == mAdsOff) {
            IntentUtils.openLink(getApplicationContext(), "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        }
    }

    /**
     * The interstitial is shown from its load callback, so it appears only if an ad arrives. Later
     * presses in the same instance skip it.
     */
    private void showFull() {
        if (!isShowFull) {
            isShowFull = true;
            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest.Builder fAdRequest = new AdRequest.Builder();
            interstitial.loadAd(fAdRequest.build());

            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }
    }

    /**
     * Ten entries, whose ids equal their positions. The click handler switches on pos, so each
     * case index must match the order the items are added here.
     */
    private void popup() {
        ActionItem item0 = new ActionItem(0, "Running Apps", null);
        ActionItem item1 = new ActionItem(1, "System Cache", null);
        ActionItem item2 = new ActionItem(2, "SDCard Cache", null);
        ActionItem item3 = new ActionItem(3, KeyUtils.SYSTEM_DATA, null);
        ActionItem item4 = new ActionItem(4, KeyUtils.RESIDUAL_JUNK_FILE, null);
        ActionItem item5 = new ActionItem(5, KeyUtils.APK_FOLDER, null);
        ActionItem item6 = new ActionItem(6, KeyUtils.MEDIA, null);
        ActionItem item7 = new ActionItem(7, KeyUtils.DOCUMENT, null);
        ActionItem item8 = new ActionItem(8, KeyUtils.HIDE_APP, null);
        ActionItem item9 = new ActionItem(9, "Uninstall", null);

        mPopup.addActionItem(item0);
        mPopup.addActionItem(item1);
        mPopup.addActionItem(item2);
        mPopup.addActionItem(item3);
        mPopup.addActionItem(item4);
        mPopup.addActionItem(item5);
        mPopup.addActionItem(item6);
        mPopup.addActionItem(item7);
        mPopup.addActionItem(item8);
        mPopup.addActionItem(item9);

        mPopup.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Each choice hands the option name to ReplaceTo.mainPage and then finishes this
                // instance, so the next screen rebuilds everything from that option.
                switch (pos) {
                    case 0:
                        ReplaceTo.mainPage(getApplicationContext(), "Running Apps");
                        finishAc();
                        break;
                    case 1:
                        ReplaceTo.mainPage(getApplicationContext(), "System Cache");
                        finishAc();
                        break;
                    case 2:
                        ReplaceTo.mainPage(getApplicationContext(), "SDCard Cache");
                        finishAc();
                        break;
                    case 3:
                        ReplaceTo.mainPage(getApplicationContext(), KeyUtils.SYSTEM_DATA);
                        finishAc();
                        break;
                    case 4:
                        ReplaceTo.mainPage(getApplicationContext(), KeyUtils.RESIDUAL_JUNK_FILE);
                        finishAc();
                        break;
                    case 5:
                        ReplaceTo.mainPage(getApplicationContext(), KeyUtils.APK_FOLDER);
                        finishAc();
                        break;
                    case 6:
                        ReplaceTo.mainPage(getApplicationContext(), KeyUtils.MEDIA);
                        finishAc();
                        break;
                    case 7:
                        ReplaceTo.mainPage(getApplicationContext(), KeyUtils.DOCUMENT);
                        finishAc();
                        break;
                    case 8:
                        ReplaceTo.mainPage(getApplicationContext(), KeyUtils.HIDE_APP);
                        finishAc();
                        break;
                    case 9:
                        ReplaceTo.mainPage(getApplicationContext(), "Uninstall");
                        finishAc();
                        break;
                }
            }
        });
    }

    private void finishAc() {
        finish();
    }

    /**
     * Releases the banner view along with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ads != null) {
            ads.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so leaving the screen is left to Utils.doubleBack. Other keys get
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.doubleBack(this);
            // The rating prompt appears on back presses only while the "IsRating" preference is
            // false and a network is available.
            if (!Utils.getBooleanPreferences(getApplicationContext(), "IsRating") && Utils.isNetworkAvailable(getApplicationContext())) {
                Utils.alertRating(this, "Rating app", "If you like this app would you mind take a second to rate, thanks!");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * state is not read. Each result element is cast to AppModel, so any other type throws
     * ClassCastException; an empty array yields an empty list.
     */
    @Override
    public void eventCompleted(String state, final Object[] result) {
        // Loaders may call this from their own threads, so mApps is replaced on the UI thread.
        final ArrayList<AppModel> apps = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            apps.add((AppModel) result[i]);
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mApps = apps;
                finishGetApp(mApps);
            }
        });
    }

    /**
     * Only the first result is checked, since each request asks for one permission. Code 1 runs
     * Task without a parameter, which only lists the SDCard caches; code 2 lists the files.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "Accept the permission, restart app!", Toast.LENGTH_LONG).show();
            if (requestCode == 1) {
                new Task().execute();
            } else if (requestCode == 2) {
                getListFile();
            }
        } else {
            Toast.makeText(getApplicationContext(), "You need to accept the permission", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds the SDCard Cache list off the UI thread, after deleting the checked caches when
     * given a parameter. For any other option it just re-shows the current mApps.
     */
    private class Task extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            // Same animation as startAni, run on the UI thread before doInBackground starts.
            tvLoading.setBackgroundResource(R.anim.progress_bg);
            AnimationDrawable yourAnimation = (AnimationDrawable) tvLoading.getBackground();
            yourAnimation.start();
        }

        @Override
        protected Void doInBackground(String... params) {
            if (mOption.equals("SDCard Cache")) {
                // The action button passes a parameter: the checked caches are deleted first.
                for (int i = 0; params.length > 0 && i < mApps.size(); i++) {
                    if (mApps.get(i).mIsCheck) {
                        AppCleanerUtils.deleteFolderFile(mApps.get(i).mPath);
                    }
                }
                // mSDCardCache.getApps runs in the background; the new list is read by
                // onPostExecute once the work ends.
                mApps = mSDCardCache.getApps();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, so finishGetApp can arrange the list, stop the
            // animation and swap the adapter directly.
            finishGetApp(mApps);
        }

    }
}
