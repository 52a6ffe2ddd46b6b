/*
 * Lists installed apps with their total size for uninstalling or hiding, and disables or enables
 * apps through su. getListApps resets mApps and runs a background scan that makes one unchecked
 * AppModel per package. onPostExecute then asks PackageManager by reflection for each package's
 * stats, the observers filter the results into mApps, and the last to finish sends a "Data" event.
 * hideApp reads the mIsCheck flags of that list, issues pm commands and lists again. The mode
 * comes from the "Option" preference, read once in the constructor.
 */
package com.pelvevex.appcleaner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserHandle;
import android.widget.Toast;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.KeyUtils;

import eu.chainfire.libsuperuser.Shell;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 *
 * Uninstall Utilities
 */
public class Uninstall extends InterfaceUtils {
    private Context mContext;
    private ArrayList<AppModel> mApps;
    /**
     * Counts the size callbacks still outstanding in the current listing and is guarded by the
     * Uninstall lock.
     */
    private int mCount;
    private int sysVersion = Build.VERSION.SDK_INT;
    /**
     * Read once in the constructor, so a later change to the preference does not affect this
     * instance.
     */
    private String mOption;

    public Uninstall(Context context) {
        mApps = new ArrayList<>();
        mContext = context;
        mOption = Utils.getStringPreferences(mContext, "Option");
    }

    public void getListApps(){
        mApps = new ArrayList<>();
        new TaskUninstall().execute();
    }

    public void hideApp(){
        new TaskHideApp().execute();
    }


    /*******AYNC TASK DEFINE*****/
    private class TaskUninstall extends AsyncTask<Void, Void, ArrayList<AppModel>> {

        @Override
        public void onPreExecute() {
        }

        @Override
        protected ArrayList<AppModel> doInBackground(Void... params) {
            ArrayList<AppModel> fApps = new ArrayList<>();
            List<PackageInfo> fList = mContext.getPackageManager().getInstalledPackages(
                    PackageManager.GET_PERMISSIONS);
            for(int i = 0; i < fList.size(); i++){
                fApps.add(getApp(fList.get(i)));
            }

            return fApps;
        }

        @Override
        public void onPostExecute(ArrayList<AppModel> apps) {
            PackageManager packageManager = mContext.getPackageManager();
            // mCount counts outstanding size callbacks, lowered by each callback or thrown
            // reflective call. Whichever reaches zero sends the data, and an empty list sends
            // immediately.
            mCount = apps.size();
            if(apps.size() == 0)
                sendData();
            else
                for (int j = 0; j < apps.size(); j++) {
                    try {
                        int userID;
                        Class<?> clz = packageManager.getClass();
                        Method getPackageSizeInfo;
                        PkgSizeObserver observer = new PkgSizeObserver();
                        observer.init(apps.get(j));
                        if (sysVersion > Build.VERSION_CODES.JELLY_BEAN) {
                            Method myUserId = UserHandle.class.getDeclaredMethod("myUserId");
                            userID = (Integer)myUserId.invoke(packageManager);
                            getPackageSizeInfo = clz.getDeclaredMethod(sysVersion >= Build.VERSION_CODES.N ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
                            getPackageSizeInfo.invoke(packageManager, apps.get(j).mPagekageName, userID, observer);
                        } else {
                            getPackageSizeInfo = clz.getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                            getPackageSizeInfo.invoke(packageManager, apps.get(j).mPagekageName, observer);
                        }
                    } catch (Exception e) {
                        synchronized (Uninstall.this) {
                            mCount--;
                            if (mCount == 0) sendData();
                        }
                    }
                }
        }

        private void sendData(){
            Object[] fApps  = new Object[mApps.size()];
            for(int i = 0;i < mApps.size(); i ++)
                fApps[i] = mApps.get(i);
            sendEvent("Data", fApps);
        }

        private AppModel getApp(PackageInfo pi){
            // Points at the app's data folder, though nothing in this class reads mPath. Entries
            // start unchecked.
            String fPath = "/data/data/" + pi.packageName;
            AppModel fApp = new AppModel();
            fApp.mPagekageName = pi.packageName;
            fApp.mAppName = AppCleanerUtils.getAppName(
                    mContext.getApplicationContext(), pi.packageName);
            fApp.mPath = fPath;
            fApp.mIsCheck = false;
            if (!AppCleanerUtils.isSystemPackage(mContext.getApplicationContext(), pi.packageName)) {
                fApp.mType = "Install app";
            } else {
                fApp.mType = "System app";
            }
            return fApp;
        }

        /**
         * Takes the total size in kilobytes and returns null to drop the app. It drops a size of
         * zero, packages on the keep list and, in "Uninstall" mode, system apps under 5000 KB. In
         * HIDE_APP mode the check mark shows the current state: a disabled app starts checked.
         */
        private AppModel getApp(long size, AppModel fApp){
            if(size > 0){
                fApp.mSize = AppCleanerUtils.convertKBToGB(size);
                fApp.mSizeLong = size;
                if(AppCleanerUtils.isKeepList(fApp.mPagekageName) || (size < 5000 && fApp.mType.equals("System app") &&
                        mOption.equals("Uninstall"))){
                    fApp = null;
                }else{
                    if(mOption.equals(KeyUtils.HIDE_APP)){
                        fApp.mIsCheck = !AppCleanerUtils.isAppEnabled(mContext, fApp.mPagekageName);
                    }
                }
            }else
                fApp = null;

            return fApp;
        }

        private class PkgSizeObserver extends IPackageStatsObserver.Stub {
            private AppModel mApp;
            public void init(AppModel app) {
                mApp = app;
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                // Callbacks arrive on binder threads, so the count and the list change under one
                // lock, the same one the failed calls in onPostExecute take.
                synchronized (Uninstall.this) {
                    mCount--;
                    //total package size in KB
                    long app_size, external_size;
                    // Bytes are summed before dividing, so 3 MB of code plus 1 MB of data (4194304
                    // bytes) give 4096 KB. A system app of that size is dropped in "Uninstall"
                    // mode because it is under 5000.
                    app_size = (pStats.cacheSize + pStats.codeSize + pStats.dataSize) / 1024;
                    if (sysVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                        external_size = (pStats.externalDataSize + pStats.externalCacheSize + pStats.externalMediaSize
                                + pStats.externalCodeSize + pStats.externalObbSize) / 1024;
                        app_size = app_size + external_size;
                    }

                    AppModel fApp = getApp(app_size, mApp);
                    if(fApp != null) mApps.add(fApp);

                    if (mCount == 0) {
                        sendData();
                    }
                }
            }
        }
    }

    private class TaskHideApp extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            // Builds one newline-joined script for a single su call. Checked apps that are enabled
            // get pm disable, unchecked apps that are disabled get pm enable, and apps already in
            // the wanted state add nothing. With nothing to change the command stays empty.
            String command = "";
            for(int i = 0; i < mApps.size(); i++){
                if(mApps.get(i).mIsCheck){
                    if(AppCleanerUtils.isAppEnabled(mContext, mApps.get(i).mPagekageName))
                        command += ("pm disable " + mApps.get(i).mPagekageName + "\n");
                }else{
                    if(!AppCleanerUtils.isAppEnabled(mContext, mApps.get(i).mPagekageName))
                        command += ("pm enable " + mApps.get(i).mPagekageName + "\n");
                }
            }
            Shell.SU.run(command);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The list is rebuilt after the toast so the check marks show the new enabled states.
            Toast.makeText(mContext, "To show app, uncheck and tap clean",Toast.LENGTH_SHORT).show();
            getListApps();
        }
    }
}
