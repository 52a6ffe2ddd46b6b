/*
 * Lists installed packages with their cache size, or their data size in SYSTEM_DATA mode, and
 * clears the checked ones. getListApps starts a background scan that builds one AppModel per
 * package, then onPostExecute asks PackageManager through reflection for each package's stats. The
 * asynchronous observers filter the results into mApps, and the last one to finish sends a "Data"
 * event. clearInternal takes a list and clears it with su shell commands or without root, then
 * lists again. mOption, fixed at construction, picks the mode for both paths.
 */
package com.pelvevex.appcleaner;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserHandle;
import androidx.core.app.ActivityCompat;
import android.widget.Toast;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.KeyUtils;
import com.pelvevex.util.ReplaceTo;

import eu.chainfire.libsuperuser.Shell;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 *
 * SystemCache Utilities
 */
public class SystemCache extends InterfaceUtils {
    private Activity mContext;
    /**
     * Listing and clearing share this list. getListApps resets it to empty and the observers
     * append to it, while clearInternal replaces it with the caller's list.
     */
    private ArrayList<AppModel> mApps;
    /**
     * Counts the callbacks still outstanding in the current listing and is guarded by the
     * SystemCache lock.
     */
    private int mCount;
    private int sysVersion = Build.VERSION.SDK_INT;
    private String mOption;

    public SystemCache(Activity context, String option) {
        mContext = context;
        mOption = option;
    }

    public void getListApps(){
        mApps = new ArrayList<>();
        new TaskGetList().execute();
    }

    public void clearInternal(ArrayList<AppModel> apps){
        mApps = apps;
        new TaskClearInternalCache().execute();
    }

    /**
     * Non-root path. With CLEAR_APP_CACHE granted and outside SYSTEM_DATA mode, it finds
     * freeStorageAndNotify by reflection, passes the largest long as the amount to free and
     * ignores the completion callback. If that lookup or call throws, or the permission branch
     * does not apply, it calls ReplaceTo.appInfo once for each checked app.
     */
    private void clearByHand(){
        if (ActivityCompat.checkSelfPermission(mContext,
                        Manifest.permission.CLEAR_APP_CACHE) == PackageManager.PERMISSION_GRANTED && !mOption.equals(KeyUtils.SYSTEM_DATA)) {
            PackageManager mPM = mContext.getPackageManager();
            Class<?>[] classes = {long.class, IPackageDataObserver.class};

            try {
                Method freeStorageMethod = mPM.getClass().getMethod("freeStorageAndNotify", classes);
                freeStorageMethod.invoke(mPM, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded)
                            throws RemoteException {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                for (int i = 0; i < mApps.size(); i++) {
                    if (mApps.get(i).mIsCheck) {
                        ReplaceTo.appInfo(mContext, mApps.get(i).mPagekageName);
                    }
                }
            }
        }else{
            for (int i = 0; i < mApps.size(); i++) {
                if (mApps.get(i).mIsCheck){
                    ReplaceTo.appInfo(mContext, mApps.get(i).mPagekageName);
                }
            }
        }
    }

    private class TaskClearInternalCache extends AsyncTask<String, Void, Void> {
        /**
         * Stays false when the su check is skipped, which is why onPostExecute tests it together
         * with the mode.
         */
        private boolean mSuAvailable;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            // su is tried when the permission is missing or when SYSTEM_DATA mode clears app data.
            // Otherwise clearByHand runs directly.
            if(ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.CLEAR_APP_CACHE) != PackageManager.PERMISSION_GRANTED || mOption.equals(KeyUtils.SYSTEM_DATA)) {
                mSuAvailable = Shell.SU.available();
                if(mSuAvailable){
                    // All commands are joined with newlines and run in a single su call. In
                    // SYSTEM_DATA mode two checked apps a and b give "pm clear a\npm clear b\n".
                    // Otherwise each line removes the entry's mPath recursively, which for entries
                    // from getListApps is the app's /data/data cache folder.
                    String command = "";
                    for (int i = 0; i < mApps.size(); i++) {
                        if (mApps.get(i).mIsCheck) {
                            if(!mOption.equals(KeyUtils.SYSTEM_DATA))
                                command += "rm -rf " + mApps.get(i).mPath + "\n";
                            else
                                command += ("pm clear " + mApps.get(i).mPagekageName + "\n");
                        }
                    }
                    Shell.SU.run(command);
                }else{
                    clearByHand();
                }
            }else{
                clearByHand();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Without su in SYSTEM_DATA mode nothing could be cleared, so the user is told. The
            // list reloads either way. SYSTEM_DATA always checks su in doInBackground.
            if(!mSuAvailable && mOption.equals(KeyUtils.SYSTEM_DATA))
                Toast.makeText(mContext.getApplicationContext(), "Device need to root to clean", Toast.LENGTH_SHORT).show();
            getListApps();
        }
    }

    /*******AYNC TASK DEFINE*****/
    private class TaskGetList extends AsyncTask<Void, Void, ArrayList<AppModel>> {

        @Override
        public void onPreExecute() {
        }

        @Override
        protected ArrayList<AppModel> doInBackground(Void... params) {
            // Builds unsized entries for every installed package. Sizes and filtering happen later
            // in the observers.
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
            // mCount counts outstanding size callbacks. Every callback, and every reflective call
            // that throws, lowers it, and whichever reaches zero sends the data. An empty
            // package list sends at once.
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
                    // Above Jelly Bean the size method takes a user id, which is read through
                    // reflection from UserHandle.myUserId, and from N on the method is named
                    // getPackageSizeInfoAsUser. Older versions use the two-argument form.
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
                    synchronized (SystemCache.this) {
                        mCount--;
                        if (mCount == 0) sendData();
                    }
                }
            }
        }

        private void sendData(){
            // Sends mApps, the list the observers filled, not the apps argument of onPostExecute.
            Object[] fApps  = new Object[mApps.size()];
            for(int i = 0;i < mApps.size(); i ++)
                fApps[i] = mApps.get(i);
            sendEvent("Data", fApps);
        }

        private AppModel getApp(PackageInfo pi){
            // Points at the app's internal cache folder, which the rm -rf command uses outside
            // SYSTEM_DATA mode.
            String fPath = "/data/data/" + pi.packageName + "/cache";

            AppModel fApp = new AppModel();
            fApp.mPagekageName = pi.packageName;
            fApp.mAppName = AppCleanerUtils.getAppName(
                    mContext.getApplicationContext(), pi.packageName);
            fApp.mPath = fPath;
            fApp.mIsCheck = true;
            if (!AppCleanerUtils.isSystemPackage(mContext.getApplicationContext(), pi.packageName)) {
                fApp.mType = "Install app";
            } else {
                fApp.mType = "System app";
            }
            return fApp;
        }

        /**
         * Filters a measured size in kilobytes and returns null to drop the app, or the same
         * object with its sizes set. Outside SYSTEM_DATA anything under 20 KB is dropped. In
         * SYSTEM_DATA, system apps under 200 KB, other apps under 20 KB and the four named
         * packages are dropped. A system app measuring 150 KB is dropped in SYSTEM_DATA mode but
         * kept otherwise.
         */
        private AppModel getApp(long size, AppModel fApp){
            boolean isSys = AppCleanerUtils.isSystemPackage(
                    mContext.getApplicationContext(), fApp.mPagekageName);
            if ((!mOption.equals(KeyUtils.SYSTEM_DATA) && size < 20) ||
                    (mOption.equals(KeyUtils.SYSTEM_DATA) && ((isSys && size < 200) ||
                            (!isSys && size < 20) || fApp.mPagekageName.equals("com.google.android.gms")
                    || fApp.mPagekageName.equals("com.android.providers.settings") || fApp.mPagekageName.equals("com.google.android.gsf")
                            || fApp.mPagekageName.equals("com.pelvevex.cleaner")))) {
                fApp = null;
            } else {
                fApp.mSize = AppCleanerUtils.convertKBToGB(size);
                fApp.mSizeLong = size;
                // System apps in SYSTEM_DATA mode stay listed but start unchecked, so a clear
                // skips them while they stay unchecked.
                if (isSys && mOption.equals(KeyUtils.SYSTEM_DATA))
                    fApp.mIsCheck = false;

                fApp.mIsService = AppCleanerUtils.isSeviceRunning(mContext, fApp.mPagekageName);
            }
            return fApp;
        }

        private class PkgSizeObserver extends IPackageStatsObserver.Stub {
            /**
             * Holds the entry this observer measures. Each package gets its own observer.
             */
            private AppModel mApp;
            public void init(AppModel app) {
                mApp = app;
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                // Callbacks arrive on binder threads, so the count and the list change under one
                // lock, the same one the failed calls in onPostExecute take.
                synchronized (SystemCache.this) {
                    mCount--;
                    long app_cache_size, external_size;
                    // PackageStats sizes are bytes and are divided down to kilobytes. SYSTEM_DATA
                    // counts data plus external data, and otherwise only cacheSize counts: 30720
                    // bytes of cache give 30 KB, which passes the 20 KB filter.
                    if(mOption.equals(KeyUtils.SYSTEM_DATA)){
                        app_cache_size = pStats.dataSize / 1024;
                        if (sysVersion >= Build.VERSION_CODES.HONEYCOMB){
                            external_size = pStats.externalDataSize / 1024;
                            app_cache_size = app_cache_size + external_size;
                        }
                    }else {
                        app_cache_size = pStats.cacheSize / 1024;
                    }
                    AppModel fApp = getApp(app_cache_size, mApp);
                    if (fApp != null){
                        mApps.add(fApp);
                    }

                    if (mCount == 0) {
                        sendData();
                    }
                }
            }
        }
    }

}
