/*
 * Lists the items of one cleaning category taken from Globals.mDetailItem, lets the user check
 * rows or swipe a single row, and cleans them through ProcessAppAndFileUtils in a background task.
 * onCreate binds the views, then initData sets check flags and the progress scale and wires swipe
 * and pull-to-refresh, and initList builds the adapter, inserts an "AD" row and sets up
 * select-all. Row check events arrive through eventCompleted once onResume has registered the
 * activity with Interface2Utils, and setActionButton keeps the button labels in step with the
 * checked count. TaskClean publishes each cleaned row so the UI removes it, or for Hide App
 * changes it, and updates the status card.
 */
package com.pelvevex.appcleaner;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.pelvevex.adapter.ItemDetailAdapter;
import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.Interface2Utils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.ItemModel;
import com.pelvevex.model.NewMainModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.DataUtils;
import com.pelvevex.util.GetAppAndFileUtils;
import com.pelvevex.util.Globals;
import com.pelvevex.util.InterstitialUtils;
import com.pelvevex.util.ProcessAppAndFileUtils;
import com.pelvevex.view.CustomDialog;

import eu.chainfire.libsuperuser.Shell;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles clicks on its back image and two buttons, and receives events from Interface2Utils while
 * it is the registered mListener.
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener, Interface2Utils.EventListener {

    private AppBarLayout ablMain;
    private Button btnAction;
    private Button btnShow;
    private CardView cvStatus;
    private ImageView imgBack;
    /**
     * The same object as Globals.mDetailItem, so check flags, the inserted AD row and the rows
     * stripped by onBackHome are changes to that shared model.
     */
    private NewMainModel mItem;
    private TextView tvDetail;
    private TextView tvStatus;
    private TextView tvTitle;
    private ProgressBar pbStatus;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvMain;
    private CheckBox cbSelectAll;
    private ItemDetailAdapter mAdapter;
    /**
     * Real rows counted before the AD row is added; it is the denominator of the "done/total"
     * status and the progress maximum for BOOST on Android O and later.
     */
    private int mTotalItem;
    /**
     * Count of non-PARENT rows published by cleaning passes; it is never reset, so it keeps
     * counting across passes.
     */
    private int mCleanSize;
    /**
     * RAM freed, summed over every BOOST pass on Android O and later.
     */
    private int mTotalClean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        rvMain = findViewById(R.id.rvMain);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        cbSelectAll = findViewById(R.id.cbSelectAll);
        btnAction = findViewById(R.id.btnAction);
        btnShow = findViewById(R.id.btnShow);
        tvDetail = findViewById(R.id.tvDetail);
        ablMain = findViewById(R.id.ablMain);
        cvStatus = findViewById(R.id.cvStatus);
        tvStatus = findViewById(R.id.tvStatus);
        pbStatus = findViewById(R.id.pbStatus);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);


        btnAction.setOnClickListener(this);
        btnShow.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        // Any exception during setup, such as a NullPointerException when the global item is null
        // or a bad color string, closes the activity.
        try {
            initData();
            initList();
            InterstitialUtils.LoadInterstitial(this);
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    /**
     * Subtracts AD and PARENT rows from the total; for example 5 rows holding one AD and one
     * PARENT give 3.
     */
    private int getRealItems() {
        int countItem = mItem.mItems.size();
        for (ItemModel item : mItem.mItems) {
            if (item.mType.equals("AD") || item.mType.equals("PARENT")) {
                countItem = countItem - 1;
            }
        }
        return countItem;
    }

    private void initData() {
        mItem = Globals.mDetailItem;
        mTotalItem = getRealItems();
        // Every BOOST row starts checked, so the action button is enabled at once.
        if (mItem.mType.equals("BOOST")) {
            for (ItemModel item : mItem.mItems) {
                item.mIsCheck = true;

            }
        }

        // On this branch each cleaned row adds 1 to the progress; on the other, the maximum is the
        // category size cast to int and each row adds its DataUtils.getSize.
        if (mItem.mType.equals("BOOST") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pbStatus.setMax(mTotalItem);
        } else {
            pbStatus.setMax((int) mItem.mSize);
        }

        // A left or right swipe cleans just that row; returning false from onMove turns off drag
        // reordering.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // Zero swipe directions make the AD row impossible to swipe.
                if (position != RecyclerView.NO_POSITION && mItem.mItems.get(position).mType.equals("AD")) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The swiped row is not put back here; the task either removes it or, on
                    // result 3, redraws it in place.
                    actionClean(viewHolder.getAdapterPosition());
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(rvMain);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends a REFRESH event with the type and clears the global item before closing.
                InterfaceUtils.sendEvent("REFRESH", new Object[]{mItem.mType});
                Globals.mDetailItem = null;
                swipeRefreshLayout.setRefreshing(false);
                finish();
            }
        });

    }

    private void updateMainItem() {
        // Totals only the rows still in the list; for example 3 real rows with a positive size
        // read "3 files - " plus the converted size, and a size of 0 leaves out the size part.
        mItem.mSize = DataUtils.getTotalSize(mItem.mType, mItem.mItems);
        String detail = getRealItems() + " " + getString(R.string.files);
        if (mItem.mSize > 0) {
            detail += " - " + AppCleanerUtils.convertKBToGB(mItem.mSize);
        }
        tvDetail.setText(detail);
        setActionButton();
    }

    private void initList() {
        // Types outside these seven have their list replaced by getFolderFile's result before the
        // adapter is created from it.
        if (!mItem.mType.equals("BOOST") && !mItem.mType.equals("Web") && !mItem.mType.equals("APP_DATA") && !mItem.mType.equals("APP_CACHE")) {
            if (!mItem.mType.equals("Residual Junk Files") && !mItem.mType.equals("Hide App") && !mItem.mType.equals("UNINSTALL")) {
                mItem.mItems = GetAppAndFileUtils.getFolderFile(mItem.mItems);
            }

        }

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvMain.setLayoutManager(linearLayoutManager);
        mAdapter = new ItemDetailAdapter(mItem.mItems, mItem.mType);
        rvMain.setAdapter(mAdapter);

        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // The visibility checks make each scroll direction change the buttons once, not on
                // every scroll callback; Show follows Action only for Hide App.
                if (dy > 0 && btnAction.getVisibility() == View.VISIBLE) {
                    btnAction.setVisibility(View.GONE);
                    if (mItem.mType.equals("Hide App")) {
                        btnShow.setVisibility(View.GONE);
                    }
                } else if (dy < 0 && btnAction.getVisibility() == View.GONE) {
                    btnAction.setVisibility(View.VISIBLE);
                    if (mItem.mType.equals("Hide App")) {
                        btnShow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        tvTitle.setText(mItem.mTittle);
        // mColor must be a string that Color.parseColor accepts, or the IllegalArgumentException
        // reaches onCreate's catch and the activity finishes.
        int color = Color.parseColor(mItem.mColor);
        ablMain.setBackgroundColor(color);
        cvStatus.setCardBackgroundColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
            btnAction.setBackgroundTintList(ColorStateList.valueOf(color));
            if (mItem.mType.equals("Hide App")) {
                btnShow.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getResources().getString(R.color.colorPrimaryDark))));
            }
        }

        // Runs before the AD row is inserted, so the totals are computed on the list without it.
        updateMainItem();

        ItemModel adItem = new ItemModel();
        adItem.mType = "AD";
        // The AD row goes to index 2 when there are at least two rows, otherwise at the end; for
        // example with 1 row it lands at index 1.
        if (mItem.mItems.size() >= 2) {
            mItem.mItems.add(2, adItem);
        } else {
            mItem.mItems.add(adItem);
        }

        if (mItem.mType.equals("APP_DATA") || mItem.mType.equals("APP_CACHE") || mItem.mType.equals("Hide App") || mItem.mType.equals("UNINSTALL")) {
            cbSelectAll.setVisibility(View.INVISIBLE);
        } else {
            // Toggling sets every row, AD and PARENT included, while setActionButton counts only
            // real rows.
            cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for (ItemModel item : mItem.mItems) {
                        item.mIsCheck = isChecked;
                    }
                    mAdapter.swapData(mItem.mItems);
                    setActionButton();
                }
            });
        }

    }

    @Override
    public void onResume() {
        // onDestroy clears the listener only while it is still this activity, so it never clears a
        // registration made by another instance.
        Interface2Utils.mListener = this;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == btnAction) {
            // Disabled on click to stop double taps; setActionButton enables it again when checked
            // rows remain. Both -1 and -2 are negative, so each takes the bulk path in TaskClean.
            v.setEnabled(false);
            actionClean(-1);
        } else if (v == imgBack) {
            onBackHome();
            finish();
        } else if (v == btnShow) {
            v.setEnabled(false);
            actionClean(-2);
        }
    }

    @Override
    public void onDestroy() {
        if (Interface2Utils.mListener == this) Interface2Utils.mListener = null;
        InterstitialUtils.ShowInterstitial();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBackHome();
        super.onBackPressed();
    }

    private void onBackHome() {
        // Stepping i back after a removal re-checks the row that shifted into index i, so
        // consecutive AD or PARENT rows are all removed.
        for (int i = 0; i < mItem.mItems.size(); i++) {
            if (mItem.mItems.get(i).mType.equals("AD") || mItem.mItems.get(i).mType.equals("PARENT")) {
                mItem.mItems.remove(i);
                i -= 1;
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    private void actionClean(int pos) {
        // APP_DATA shows its guide until the GUILD_CLEAN_DATA preference is set; pos goes to the
        // dialog as a string and returns as objects[1] of the event.
        if (mItem.mType.equals("APP_DATA") && !Utils.getBooleanPreferences(getApplicationContext(), "GUILD_CLEAN_DATA")) {
            // Closing the guide without OK sends nothing, so the buttons are set again first.
            setActionButton();
            CustomDialog.showGuildDialog(DetailActivity.this, "GUILD_CLEAN_DATA", pos + "", getString(R.string.HOW_TO_CLEAN_DATA));
        } else if (!mItem.mType.equals("APP_CACHE") && !mItem.mType.equals("Web") || Utils.getBooleanPreferences(getApplicationContext(), "GUILD_CLEAN_CACHE")) {
            new TaskClean(pos).execute();
        } else {
            setActionButton();
            CustomDialog.showGuildDialog(DetailActivity.this, "GUILD_CLEAN_CACHE", pos + "", getString(R.string.HOW_TO_CLEAN_CACHE));
        }
    }

    @Override
    public void eventCompleted(String eventName, Object[] objects) {
        // objects[0] is the row position and objects[1] its new check state; pos -1 is ignored.
        if (eventName.equals("CHECK")) {
            int pos = (int) objects[0];
            boolean isCheck = (boolean) objects[1];
            if (pos != -1) {
                ItemModel row = mItem.mItems.get(pos);
                // Checking a PARENT row sets every file row whose parent directory equals its
                // path; for PARENT "/a/b", "/a/b/c.txt" matches but "/a/b/d/e.txt" does not.
                if (row.mType.equals("PARENT")) {
                    for (ItemModel item : mItem.mItems) {
                        if (!item.mType.equals("PARENT") && !item.mType.equals("AD")) {
                            File file = new File(item.mPath);
                            String parent = file.getParent();
                            if (row.mPath.equals(parent)) {
                                item.mIsCheck = isCheck;
                            }
                        }
                    }
                    mAdapter.swapData(mItem.mItems);

                }
                setActionButton();
            }
        } else if (eventName.equals("GUILD_CLEAN_DATA") || eventName.equals("GUILD_CLEAN_CACHE")) {
            Object tag = objects[0];
            if (tag.equals("OK")) {
                int pos = Integer.parseInt((String) objects[1]);
                // setActionButton ran before the dialog and may have enabled the button again, so
                // a bulk clean disables it once more.
                if (pos == -1) btnAction.setEnabled(false);
                new TaskClean(pos).execute();
            }
        }
    }

    /**
     * Counts checked rows other than PARENT and AD; with mActionName "Clean" and 3 checked the
     * button reads "Clean (3)", with 0 it reads "Clean" and is disabled.
     */
    private void setActionButton() {
        int count = 0;
        for (ItemModel item : mItem.mItems) {
            if (item.mIsCheck && !item.mType.equals("PARENT") && !item.mType.equals("AD")) {
                count++;
            }
        }
        // Shown again unconditionally, undoing any hide caused by scrolling.
        btnAction.setVisibility(View.VISIBLE);

        if (count == 0) {
            btnAction.setText(mItem.mActionName);
            btnAction.setEnabled(false);
        } else {
            btnAction.setText(mItem.mActionName + " (" + count + ")");
            btnAction.setEnabled(true);
        }

        if (mItem.mType.equals("Hide App")) {
            btnShow.setVisibility(View.VISIBLE);
            if (count == 0) {
                btnShow.setText(getString(R.string.SHOW));
                btnShow.setEnabled(false);
            } else {
                btnShow.setText(getString(R.string.SHOW) + " (" + count + ")");
                btnShow.setEnabled(true);
            }
        }
    }

    /**
     * Returns 1 after a bulk pass, 2 after a single row is cleaned, and 3 when cleaning a single
     * row threw; onPostExecute chooses its reaction from that value.
     */
    private class TaskClean extends AsyncTask<Void, ItemModel, Integer> {

        private final int mPos;
        private long memory_size;
        /**
         * Set only for Hide App; for other types it stays false and is not read.
         */
        private boolean mSuAvailable;

        TaskClean(int pos) {
            this.mPos = pos;
        }

        @Override
        protected void onPreExecute() {
            if (mItem.mType.equals("BOOST") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Available RAM before the boost; onPostExecute subtracts the reading taken after
                // it.
                memory_size = AppCleanerUtils.getAvailableRam(getApplicationContext());
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The su check starts a shell, so Hide App makes it here, off the UI thread.
            if (mItem.mType.equals("Hide App")) mSuAvailable = Shell.SU.available();
            // A shallow copy taken at start, so later changes to mItem.mItems do not change which
            // rows this pass visits.
            ArrayList<ItemModel> items = new ArrayList<>(mItem.mItems);
            if (mPos < 0) {
                for (ItemModel item : items) {
                    // In bulk mode every checked row other than AD, PARENT rows included, is
                    // cleaned and published one at a time; rows with null type are skipped.
                    if (item == null || item.mType == null) continue;
                    if (!item.mType.equals("AD") && item.mIsCheck) {
                        ProcessAppAndFileUtils.actionClean(getApplicationContext(), mItem.mType, item, mPos);
                        publishProgress(item);
                    }
                }
                return 1;
            } else {
                try {
                    // Cleaning a folder row first cleans every file row whose parent directory
                    // equals the folder's path, then the folder row itself. Any exception ends the
                    // pass, rows already published stay removed and the swiped row is restored.
                    if (items.get(mPos).mType.equals("PARENT")) {
                        for (ItemModel item : items) {
                            String type = item.mType;
                            if (!type.equals("PARENT") && !type.equals("AD")) {
                                File file = new File(item.mPath);
                                String parent = file.getParent();
                                if (items.get(mPos).mPath.equals(parent)) {
                                    ProcessAppAndFileUtils.actionClean(getApplicationContext(), mItem.mType, item, mPos);
                                    publishProgress(item);
                                }
                            }
                        }
                    }
                    ProcessAppAndFileUtils.actionClean(getApplicationContext(), mItem.mType, items.get(mPos), mPos);
                    publishProgress(items.get(mPos));
                } catch (Exception ignored) {
                    return 3;
                }

            }
            return 2;
        }

        @Override
        protected void onProgressUpdate(ItemModel... values) {
            // For Hide App the row stays and is only changed; for other types PARENT rows are
            // removed without touching the count or the progress.
            if (!mItem.mType.equals("Hide App")) {
                if (!values[0].mType.equals("PARENT") && !mItem.mType.equals("Hide App")) {
                    if (cvStatus.getVisibility() == View.GONE)
                        cvStatus.setVisibility(View.VISIBLE);
                    mCleanSize++;
                    // With mActionName "Clean", 2 of 5 rows done reads "clean 2/5".
                    String text = mItem.mActionName.toLowerCase() + " ";
                    text += mCleanSize + "/" + mTotalItem;
                    if (mItem.mType.equals("BOOST") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        pbStatus.setProgress(pbStatus.getProgress() + 1);
                    } else {
                        long size = DataUtils.getSize(mItem.mType, values[0]);
                        // The progress holds the running sum of cleaned sizes, which is also the
                        // number converted for the status text.
                        pbStatus.setProgress((int) (pbStatus.getProgress() + size));
                        text += " - " + getString(R.string.clean) + " " + AppCleanerUtils.convertKBToGB(pbStatus.getProgress());
                    }

                    tvStatus.setText(text);
                }
                mAdapter.removeData(values[0]);
            } else {
                mAdapter.changeData(values[0]);
            }

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Result 0 shows the root-required toast; doInBackground here returns 1, 2 or 3.
            if (integer == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.Need_root_to_use), Toast.LENGTH_LONG).show();
            } else if (integer == 1 || integer == 2) {
                // Hide App without su access shows a hint; otherwise the item is flagged for
                // refresh and its header and buttons are recomputed.
                if (mItem.mType.equals("Hide App") && !mSuAvailable) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Click_Disable_to_hide), Toast.LENGTH_LONG).show();
                } else {
                    mItem.mIsRefresh = true;
                    updateMainItem();
                    if (mItem.mType.equals("BOOST") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cvStatus.setVisibility(View.VISIBLE);
                        String text = tvStatus.getText().toString();
                        // The absolute difference is taken; for example 1,000,000 before and
                        // 1,200,000 after adds 200,000 to mTotalClean.
                        memory_size = Math.abs(memory_size - AppCleanerUtils.getAvailableRam(getApplicationContext()));
                        mTotalClean += memory_size;
                        text += " - " + getString(R.string.clean) + " " + AppCleanerUtils.convertKBToGB(mTotalClean);
                        tvStatus.setText(text);
                    }

                }
            } else if (integer == 3) {
                // Redraws the swiped row so it slides back after a failed single clean.
                mAdapter.notifyItemChanged(mPos);
            }

        }
    }
}
