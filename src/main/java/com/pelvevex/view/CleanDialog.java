/*
 * Shows a modal dialog that cleans, one by one, every item of the groups passed in. It shows a
 * horizontal strip of the items still waiting, a progress bar, a percentage and a running total of
 * the space freed. The constructor builds the views and flattens the groups into a queue in
 * initData. showCleanDialog then starts TaskClean, which runs ProcessAppAndFileUtils.actionClean
 * for each item on a background thread. Each finished item comes back to the UI thread, where it
 * leaves the queue, the status is redrawn and the adapter gets the shorter list. When the run ends
 * without cancelling, updateFinal writes a summary and sends a "DELETE_ITEM" event with the type
 * of each group.
 */
package com.pelvevex.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.adapter.AttachFileAppAdapter;
import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.model.ItemModel;
import com.pelvevex.model.NewMainModel;
import com.pelvevex.util.AdsUtils;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.InterstitialUtils;
import com.pelvevex.util.ProcessAppAndFileUtils;

import java.util.ArrayList;

public class CleanDialog {
    private Dialog mDialog;
    private AttachFileAppAdapter mAdapter;
    private TaskClean mTask;
    /**
     * Memory freed by BOOST items, in the units convertKBToGB is given.
     */
    private long mMemory;
    /**
     * Space freed by items of any other group type.
     */
    private long mStorage;
    /**
     * Available RAM taken in initData before anything is cleaned; on Android 8 and later,
     * updateStatus measures freed memory against it.
     */
    private long mAvaiRam;

    private final TextView tvTittle;
    private final ProgressBar pbStatus;
    private final TextView tvStatus;
    private final TextView tvFinalDone;
    private final RecyclerView rvMain;
    private final ArrayList<NewMainModel> mNewMainData;
    /**
     * Flat queue of all items still to clean. It shrinks on the UI thread as each item is reported
     * done.
     */
    private ArrayList<ItemModel> mItemData;

    public CleanDialog(Activity mActivity, ArrayList<NewMainModel> newMainData) {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_group_clean_dialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        tvTittle = mDialog.findViewById(R.id.tvTittle);
        pbStatus = mDialog.findViewById(R.id.pbStatus);
        tvStatus = mDialog.findViewById(R.id.tvStatus);
        tvFinalDone = mDialog.findViewById(R.id.tvFinalDone);
        rvMain = mDialog.findViewById(R.id.rvMain);
        Button btnClose = mDialog.findViewById(R.id.btnClose);
        FrameLayout adsView = mDialog.findViewById(R.id.ads);

        mNewMainData = newMainData;

        // cancel(true) also interrupts the worker thread, and the loop stops at its next check. A
        // cancelled AsyncTask does not get onPostExecute, so the summary and the DELETE_ITEM event
        // are skipped.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialUtils.ShowInterstitial();
                if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING)
                    mTask.cancel(true);
                mDialog.dismiss();
            }
        });
        initData();
        adsView.removeAllViews();
        // The ad layout is added hidden, and the view itself is handed to AdsUtils.loadAds.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.ad_unified_dialog, null);
        view.setVisibility(View.GONE);
        adsView.addView(view);
        AdsUtils.loadAds(adsView.getContext(), view);
    }

    private void initData() {
        mAvaiRam = AppCleanerUtils.getAvailableRam(mDialog.getContext());
        mItemData = new ArrayList<>();
        // Each item is tagged with its group's type in mParentTyle, which both actionClean and
        // updateStatus rely on. The tag is written onto the caller's own ItemModel objects.
        for (NewMainModel mainModel : mNewMainData) {
            for (ItemModel fileApp : mainModel.mItems) {
                fileApp.mParentTyle = mainModel.mType;
                mItemData.add(fileApp);
            }
        }
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mDialog.getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvMain.setLayoutManager(linearLayoutManager1);
        mAdapter = new AttachFileAppAdapter();
        rvMain.setAdapter(mAdapter);

        // With no items the max is set to 1, so the bar's range is never zero and the percentage
        // division in updateStatus cannot divide by zero.
        if (mItemData.size() > 0)
            pbStatus.setMax(mItemData.size());
        else
            pbStatus.setMax(1);
    }

    private void updateStatus(ItemModel item) {
        // Progress is derived from the items still queued, which is correct only because
        // onProgressUpdate removes the item first. Example: max 8 with 3 left gives done 5 and
        // integer 5*100/8 = 62%.
        int done = pbStatus.getMax() - mItemData.size();
        String stringTittle = (done * 100 / pbStatus.getMax()) + "%";
        String string = tvStatus.getContext().getString(R.string.Clean) + ": " + done + "/" + pbStatus.getMax() + "\n" + tvStatus.getContext().getString(R.string.File) + ": " + item.mPath;

        pbStatus.setProgress(done);
        tvTittle.setText(stringTittle);
        tvStatus.setText(string);
        // BOOST items on Android 8 and later replace mMemory with the absolute change in available
        // RAM since the start. For example, a baseline of 1,000,000 and a current 1,250,000 give
        // 250,000. Older versions add each item's mSizeLong instead, and all other groups add to
        // mStorage.
        if (item.mParentTyle.equals("BOOST"))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mMemory = Math.abs(AppCleanerUtils.getAvailableRam(mDialog.getContext()) - mAvaiRam);
            } else
                mMemory += item.mSizeLong;
        else
            mStorage += item.mSizeLong;

        String s = "-" + AppCleanerUtils.convertKBToGB(mMemory + mStorage);
        tvFinalDone.setText(s);

    }


    /**
     * Loading the interstitial here gives it time to be ready when btnClose shows it.
     */
    public void showCleanDialog() {
        InterstitialUtils.LoadInterstitial(mDialog.getContext());
        mDialog.show();
        if (mTask == null) {
            mTask = new TaskClean();
        }
        // An AsyncTask can run only once, and the task is reused if it already exists, so a second
        // call on the same instance throws IllegalStateException.
        mTask.execute();
    }

    private void updateFinal() {
        // The bar's progress serves as the count of cleaned files. The memory and storage parts
        // are added only when they are above 0, and they are joined by " + " when both are.
        String s = tvStatus.getContext().getString(R.string.clean) + ": " + pbStatus.getProgress() + " " + tvStatus.getContext().getString(R.string.files) + "\n";
        if (mMemory > 0)
            s += tvStatus.getContext().getString(R.string.clean) + " " + AppCleanerUtils.convertKBToGB(mMemory) + " " + tvStatus.getContext().getString(R.string.memory);
        if (mStorage > 0) {
            if (mMemory > 0)
                s += " + ";
            s += tvStatus.getContext().getString(R.string.clean) + " " + AppCleanerUtils.convertKBToGB(mStorage) + " " + tvStatus.getContext().getString(R.string.storage_lower);
        }

        tvStatus.setText(s);
        // One entry per group, in the order the caller gave, so listeners learn which group types
        // were cleaned.
        Object[] listType = new Object[mNewMainData.size()];
        for (int i = 0; i < mNewMainData.size(); i++) {
            listType[i] = mNewMainData.get(i).mType;
        }
        InterfaceUtils.sendEvent("DELETE_ITEM", listType);

    }

    private class TaskClean extends AsyncTask<Void, ItemModel, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This always takes the head of a copy of the queue, and cancellation is checked only
            // between items. mItemData itself changes on the UI thread, in onProgressUpdate.
            ArrayList<ItemModel> queue = new ArrayList<>(mItemData);
            while (queue.size() > 0 && !isCancelled()) {
                ItemModel item = queue.get(0);
                ProcessAppAndFileUtils.actionClean(mDialog.getContext(), item.mParentTyle, item, 0);
                queue.remove(item);
                publishProgress(item);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ItemModel... values) {
            // ArrayList.remove(Object) drops the first element equal to the cleaned item. This has
            // to happen before updateStatus, which counts what is left.
            mItemData.remove(values[0]);
            updateStatus(values[0]);
            mAdapter.swapData(mItemData);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                updateFinal();
            }
        }

    }
}
