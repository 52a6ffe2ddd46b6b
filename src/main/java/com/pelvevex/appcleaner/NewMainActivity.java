/*
 * Drives the cleaner's home screen: RAM, internal storage and SD-card usage cards, plus a list of
 * cleanable categories filled by a background scan. onCreate and pull-to-refresh reset the rows
 * from DataUtils.getRawMainItem and start TaskUpdateData in state 0, which reads files into
 * mRawFileList. Its onPostExecute may chain a state 1 app scan, or wait for the usage-access flow
 * to come back through onActivityResult. Dialogs and other screens report back through
 * eventCompleted, since the activity registers as InterfaceUtils.mListener from onResume until
 * onDestroy. finalState may reopen a detail page for a remembered type, and the clean-now card
 * passes the rows whose switch preference is on to CleanDialog.
 */
package com.pelvevex.appcleaner;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.pelvevex.adapter.NewMainAdapter;
import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.ItemModel;
import com.pelvevex.model.NewMainModel;
import com.pelvevex.util.AdsUtils;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.DataUtils;
import com.pelvevex.util.GetAppAndFileUtils;
import com.pelvevex.util.Globals;
import com.pelvevex.util.InterstitialUtils;
import com.pelvevex.util.ReplaceTo;
import com.pelvevex.util.ViewUtils;
import com.pelvevex.view.CleanDialog;
import com.pelvevex.view.CustomDialog;
import com.pelvevex.view.NewMainView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class NewMainActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUtils.EventListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Category rows shown by mAdapter; replaced wholesale by the DataUtils update and remove
     * calls, so it must be reassigned rather than mutated in place.
     */
    ArrayList<NewMainModel> mMainItem;
    //View
    private ImageView imgMenu;
    private TextView tvRamSize, tvRamPercent, tvExtcardSize, tvExtcardPercent, tvStorageSize, tvStoragePercent,
            tvUseExtcard, tvUseRam, tvUseStorage, tvNote;
    private ProgressBar pbRam, pbExtcard, pbStorage;
    private CardView cvExtcard, cvInStorage, cvRam, cvNote;
    private CardView cvCleanNow;
    private SwipeRefreshLayout swipeRefreshLayout;
    //Class
    private NewMainAdapter mAdapter;
    /**
     * Last scan task; its mIsLoading flag is the only guard against starting two scans at once.
     */
    private TaskUpdateData mMainTask;
    private NewMainView mNewMainView;
    /**
     * Scan results keyed by category name, written by TaskUpdateData.doInBackground and merged by
     * the APP_DATA event; state 1 scans put into it, so a state 0 scan must have filled it first.
     */
    HashMap<String, ArrayList<ItemModel>> mRawFileList;
    /**
     * Category type whose detail page should open once a scan finishes; set by the REFRESH event,
     * cleared by onPause, pull-to-refresh, or when finalState opens the page.
     */
    private String mReOpenTyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        // finish() only marks the activity to close, so the rest of onCreate still runs in that
        // case.
        if (!getPackageName().equals("com.pelvevex.cleaner")) {
            finish();
        }
        mNewMainView = new NewMainView(this);
        RecyclerView rvMain = findViewById(R.id.rvMain);
        tvRamSize = findViewById(R.id.tvRamSize);
        tvRamPercent = findViewById(R.id.tvRamPercent);
        pbRam = findViewById(R.id.pbRam);
        tvExtcardSize = findViewById(R.id.tvExtcardSize);
        tvExtcardPercent = findViewById(R.id.tvExtcardPercent);
        pbExtcard = findViewById(R.id.pbExtcard);
        tvStorageSize = findViewById(R.id.tvStorageSize);
        tvStoragePercent = findViewById(R.id.tvStoragePercent);
        pbStorage = findViewById(R.id.pbStorage);
        cvExtcard = findViewById(R.id.cvExtcard);
        cvInStorage = findViewById(R.id.cvInStorage);
        cvRam = findViewById(R.id.cvRam);
        tvUseExtcard = findViewById(R.id.tvUseExtcard);
        tvUseRam = findViewById(R.id.tvUseRam);
        tvUseStorage = findViewById(R.id.tvUseStorage);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        tvNote = findViewById(R.id.tvNote);
        cvNote = findViewById(R.id.cvNote);
        cvCleanNow = findViewById(R.id.cvCleanNow);
        imgMenu = findViewById(R.id.imgMenu);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh drops any pending reopen so finalState will not jump to a
                // detail page.
                mReOpenTyle = null;
                swipeRefreshLayout.setRefreshing(false);
                refreshData();
                // initGetList does nothing while a scan is loading, so repeated pulls cannot stack
                // tasks.
                initGetList();
            }
        });

        imgMenu.setOnClickListener(this);
        cvCleanNow.setOnClickListener(this);
        mNewMainView.nav_view.setNavigationItemSelectedListener(this);
        mMainItem = new ArrayList<>();
        rvMain.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvMain.setAdapter(mAdapter = new NewMainAdapter());

        initGetList();
    }


    @Override
    public void onResume() {
        super.onResume();
        Utils.alertRating(this, getString(R.string.Rating), getString(R.string.If_you_like_this_app));
        // The listener is a single static slot, so events from dialogs and other screens reach
        // whichever activity resumed last.
        InterfaceUtils.mListener = this;
        InterstitialUtils.LoadInterstitial(getApplicationContext());
        refreshData();
        mAdapter.refreshAd();
    }

    private void initGetList() {
        // Rows are reset and the clean-now card hidden only when no scan is running; otherwise the
        // running scan's results would be mixed with fresh raw rows.
        if (mMainTask == null || !mMainTask.mIsLoading) {
            cvCleanNow.setVisibility(View.GONE);
            mMainItem = DataUtils.getRawMainItem();
            mAdapter.addAllData(mMainItem);
            // State 0 does the file scan; state 1 only adds app data to an existing mRawFileList.
            startGetList(0);
        }
    }

    private void startGetList(int state) {
        if (mMainTask == null || !mMainTask.mIsLoading) {
            mMainTask = new TaskUpdateData(state);
            mMainTask.execute();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.how_to_detect_app_data:
                CustomDialog.showGuildDialog(this, "GUILD_SHOW_DATA", null, getString(R.string.HOW_TO_SHOW_APP_DATA));
                break;
            case R.id.how_to_clean_data:
                CustomDialog.showGuildDialog(this, "GUILD_CLEAN_DATA", null, getString(R.string.HOW_TO_CLEAN_DATA));
                break;
            case R.id.how_to_clean_cache:
                CustomDialog.showGuildDialog(this, "GUILD_CLEAN_CACHE", null, getString(R.string.HOW_TO_CLEAN_CACHE));
                break;
        }
        return true;
    }

    /**
     * Update Data
     */
    private void refreshData() {
        this.initRam();
        this.initExtSDCard();
        this.initStorage();
        // A detail screen marks Globals.mDetailItem with mIsRefresh; the first row with the same
        // type is removed when its items are now empty, or replaced with a row built from it
        // otherwise.
        if (Globals.mDetailItem != null && Globals.mDetailItem.mIsRefresh) {
            Globals.mDetailItem.mIsRefresh = false;
            for (int i = 0; i < mMainItem.size(); i++) {
                if (Globals.mDetailItem.mType.equals(mMainItem.get(i).mType)) {
                    if (Globals.mDetailItem.mItems.size() == 0) {
                        mAdapter.removeItem(i);
                    } else {
                        mAdapter.changeItem(new NewMainModel(Globals.mDetailItem), i);
                    }
                    // Clearing and nulling the shared item makes the update apply once, even
                    // though refreshData runs on every resume.
                    Globals.mDetailItem.mItems.clear();
                    Globals.mDetailItem = null;
                    break;
                }
            }
        }
    }


    /**
     * SD Card
     */
    private void initExtSDCard() {
        String pathIn = AppCleanerUtils.getExtSdCardPath(getApplicationContext());

        if (pathIn != null) {
            // Both sizes are divided by 1024 before convertKBToGB, unlike initRam, which passes
            // the RAM values unchanged.
            long free = AppCleanerUtils.getFreeExtSdCard(pathIn) / 1024;
            long totals = AppCleanerUtils.getTotalExtSdCard(pathIn) / 1024;
            long used = totals - free;

            // Example: totals 4,000,000 and free 1,000,000 give used 3,000,000, so 3,000,000 /
            // 4,000,000 * 100 = 75, shown as "75%" and used as the progress value and card color.
            int mPercent = (int) ((float) used / (float) totals * 100);
            DecimalFormat decimalFormat = new DecimalFormat("0");

            tvUseExtcard.setText(AppCleanerUtils.convertKBToGB(used));
            tvExtcardSize.setText(AppCleanerUtils.convertKBToGB(totals));
            tvExtcardPercent.setText(decimalFormat.format(mPercent) + "%");
            pbExtcard.setProgress(mPercent);

            cvExtcard.setVisibility(View.VISIBLE);
            cvExtcard.setCardBackgroundColor(ViewUtils.getPercentColor(getApplicationContext(), mPercent));
        } else {
            // INVISIBLE rather than GONE keeps the card's space in the layout when no SD card path
            // is found.
            cvExtcard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Internal Storage
     */
    private void initStorage() {
        long free = AppCleanerUtils.getFreeExternalStorage() / 1024;
        long totals = AppCleanerUtils.getTotalExternalStorage() / 1024;
        long used = totals - free;

        int mPercent = (int) ((float) used / (float) totals * 100);
        DecimalFormat decimalFormat = new DecimalFormat("0");

        tvUseStorage.setText(AppCleanerUtils.convertKBToGB(used));
        tvStorageSize.setText(AppCleanerUtils.convertKBToGB(totals));
        tvStoragePercent.setText(decimalFormat.format(mPercent) + "%");
        pbStorage.setProgress(mPercent);

        cvInStorage.setCardBackgroundColor(ViewUtils.getPercentColor(getApplicationContext(), mPercent));
    }


    /**
     * Shows how much can be cleaned, relative to the total storage
     */
    private void updateNoteStorage(){
        long totals = AppCleanerUtils.getTotalExternalStorage() / 1024;
        // totalSize sums the scanned rows in mMainItem, so the note reflects the latest scan
        // rather than the raw placeholder rows.
        long totalSize = DataUtils.totalSize(mMainItem);

        tvNote.setText(AppCleanerUtils.convertKBToGB(totalSize)+" "+ getResources().getString(R.string.CAN_BE_CLEANED));
        // Percentage of total storage that could be cleaned; e.g. 512 cleanable of 1024 total
        // gives 50, which picks the card color through getPercentColor.
        int mPercent = (int) ((float) totalSize / (float) totals * 100);
        cvNote.setCardBackgroundColor(ViewUtils.getPercentColor(getApplicationContext(), mPercent));
    }

    /**
     * Internal Ram
     */
    public void initRam() {
        long free = AppCleanerUtils.getAvailableRam(getApplicationContext());
        long totals = AppCleanerUtils.getTotalRam();
        long used = totals - free;

        int mPercent = (int) ((float) used / (float) totals * 100);
        DecimalFormat decimalFormat = new DecimalFormat("0");

        tvUseRam.setText(AppCleanerUtils.convertKBToGB(used));
        tvRamSize.setText(AppCleanerUtils.convertKBToGB(totals));
        tvRamPercent.setText(decimalFormat.format(mPercent) + "%");
        pbRam.setProgress(mPercent);
        cvRam.setCardBackgroundColor(ViewUtils.getPercentColor(getApplicationContext(), mPercent));
    }


    @Override
    public void onClick(View v) {
        if (v == imgMenu) {
            mNewMainView.drawer.openDrawer(GravityCompat.START);
        } else if (v == cvCleanNow) {
            ArrayList<NewMainModel> mSelectedItem = new ArrayList<>();
            // A row is selected when the boolean preference named by its mType is true;
            // SWITCH_CHANGE stores these.
            for (NewMainModel item : mMainItem) {
                if (Utils.getBooleanPreferences(getApplicationContext(), item.mType)) {
                    mSelectedItem.add(item);
                }
            }
            // With nothing selected the click does nothing and the card stays visible.
            if (mSelectedItem.size() > 0) {
                cvCleanNow.setVisibility(View.GONE);
                new CleanDialog(NewMainActivity.this, mSelectedItem).showCleanDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Resets the shared AdsUtils counter when the screen closes.
        AdsUtils.mMSecond = 0;
        // A scan still running must not update this closed screen, nor keep it as the listener.
        if (mMainTask != null) mMainTask.cancel(false);
        if (InterfaceUtils.mListener == this) InterfaceUtils.mListener = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mReOpenTyle = null;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press reaches Utils.doubleBack.
        if (mNewMainView.drawer.isDrawerOpen(GravityCompat.START)) {
            mNewMainView.drawer.closeDrawer(GravityCompat.START);
        } else {
            Utils.doubleBack(this);
        }
    }


    @Override
    public void eventCompleted(String event, Object[] result) {
        switch (event) {
            case "REFRESH":
                // result[0] is the category type to reopen after the rescan that initGetList
                // starts.
                mReOpenTyle = (String) result[0];
                initGetList();
                break;
            case "SWITCH_CHANGE":
                // "OK" confirms the switch: the type's preference is stored and the clean-now card
                // shown; any other answer turns the switch back off.
                if ("OK".equals(result[0])) {
                    cvCleanNow.setVisibility(View.VISIBLE);
                    Utils.setBooleanPreferences(getApplicationContext(), (String) result[1], true);
                } else {
                    mNewMainView.setSwitch((String) result[1], false);
                }
                break;
            case "DELETE_ITEM":
                // Each result element is the key of a row to remove; the storage cards are then
                // recomputed.
                for (Object item : result) {
                    mAdapter.removeItem((String) item);
                }
                refreshData();
                mAdapter.refreshAd();
                break;
            case "APP_DATA":
                final ArrayList<ItemModel> fItem = new ArrayList<>();
                // The event may arrive off the UI thread, so the items are copied here and the
                // merge and adapter update run inside runOnUiThread.
                for (Object item : result) {
                    fItem.add((ItemModel) item);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRawFileList == null) {
                            mRawFileList = GetAppAndFileUtils.addAllAppToHashMap(getApplicationContext(), fItem);
                        } else {
                            // putAll replaces any existing entry with the same key rather than
                            // combining the lists.
                            mRawFileList.putAll(GetAppAndFileUtils.addAllAppToHashMap(getApplicationContext(), fItem));
                        }
                        mMainItem = DataUtils.updateRawMainItem(mMainItem, mRawFileList);
                        mMainItem = DataUtils.removeItems(mMainItem);
                        mAdapter.swapData();
                        updateNoteStorage();
                        // State 1 allows finalState to open any remembered type, including app
                        // data types.
                        finalState(1);
                    }
                });

                break;
            case "OPTION":
                break;
            case "GUILD_SHOW_DATA":
                // Only an "OK" answer to the usage-data guide opens the permission flow through
                // IntentUtils.allowGetUser.
                if ("OK".equals(result[0])) {
                    IntentUtils.allowGetUser(this);
                }
                break;

            default:
                // Any other event just recomputes the usage cards and applies a pending detail
                // update.
                refreshData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from request 123 runs the state 1 scan, which adds to the mRawFileList left by
        // the state 0 scan.
        if (requestCode == 123) {
            startGetList(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void finalState(int state) {
        if (mReOpenTyle != null) {
            // Parsed as (state 0 and type not UNINSTALL, Web, APP_CACHE or APP_DATA) or state 1;
            // e.g. "APP_CACHE" is skipped after the state 0 scan and opened only after state 1.
            if ((state == 0 && !mReOpenTyle.equals("UNINSTALL") && !mReOpenTyle.equals("Web") && !mReOpenTyle.equals("APP_CACHE") && !mReOpenTyle.equals("APP_DATA") || state == 1)) {
                for (NewMainModel item : mMainItem) {
                    // Only a matching row with items opens; mReOpenTyle is cleared first so the
                    // page opens once.
                    if (item.mType.equals(mReOpenTyle) && item.mItems.size()>0) {
                        mReOpenTyle = null;
                        ReplaceTo.detailPage(getApplicationContext(), item);
                        break;
                    }
                }
            }
        }
        // The clean-now card returns only after the state 0 scan, not after the app data pass.
        if(state == 0){
            cvCleanNow.setVisibility(View.VISIBLE);
        }
    }

    private class TaskUpdateData extends AsyncTask<Void, Void, Void> {
        /**
         * Set true in the constructor, so the guard in initGetList and startGetList blocks a
         * second task from the moment this one is created.
         */
        boolean mIsLoading;
        int mState;

        TaskUpdateData(int state) {
            mState = state;
            mIsLoading = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread and fills the shared field mRawFileList. State 1 needs
            // mRawFileList to be non-null.
            if (mState == 0) {
                mRawFileList = GetAppAndFileUtils.getAllFile(getApplicationContext());
            } else if (mState == 1) {
                mRawFileList.putAll(GetAppAndFileUtils.getAllAppVerO(getApplicationContext()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Cleared before the chained startGetList(1) below, which otherwise would see a scan
            // still loading and start nothing.
            mIsLoading = false;
            // The rows take the scan's results here on the UI thread, which also removes rows from
            // mMainItem; iterating it in doInBackground could meet such a removal and fail.
            mMainItem = DataUtils.updateRawMainItem(mMainItem, mRawFileList);
            if (mState == 0) {
                // From Android O on, app data needs usage-stats access: without it the guide
                // dialog is shown, or the settings flow opens directly if the guide preference is
                // already set, and the state 1 scan waits for onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!DataUtils.hasUsageStatsPermission(getApplicationContext())) {
                        if (Utils.getBooleanPreferences(getApplicationContext(), "GUILD_SHOW_DATA")) {
                            IntentUtils.allowGetUser(NewMainActivity.this);
                        } else {
                            CustomDialog.showGuildDialog(NewMainActivity.this, "GUILD_SHOW_DATA", "", getString(R.string.HOW_TO_SHOW_APP_DATA));
                        }
                    }else{
                        startGetList(1);
                    }
                } else {
                    // Below Android O, app data is read straight into the "Hide App" list of the
                    // scan results, with no second task.
                    GetAppAndFileUtils.getAllAppVerBellowO(getApplicationContext(), mRawFileList.get("Hide App"));
                }
                finalState(0);
            } else if (mState == 1) {
                finalState(1);
            }
            // Rows are filtered after finalState, so a detail page can still open from a row
            // before removeItems drops it.
            mMainItem = DataUtils.removeItems(mMainItem);
            mAdapter.swapData();
            updateNoteStorage();
        }
    }

}
