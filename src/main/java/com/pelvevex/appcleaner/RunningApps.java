/*
 * Lists running app processes with their memory use and kills the checked ones. startGetApp
 * gathers package names and pids, asks ActivityManager for per-pid memory info, and builds
 * AppModel entries that it also keeps in mApps. getListApps runs that work in a background task
 * and publishes the list as a "Running" event through sendEvent. killProcess walks the same mApps
 * and then lists again, so a listing must have run before killProcess.
 */
package com.pelvevex.appcleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 *
 * RunningApps Utilities
 */
public class RunningApps extends InterfaceUtils {
    /**
     * Holds the last list built by startGetApp. The kill task reads it, and so does the list
     * task's onPostExecute.
     */
    private ArrayList<AppModel> mApps;
    private Context mContext;

    public RunningApps(Context context) {
        mContext = context;
    }

    public void getListApps(){
        new TaskGetApps().execute();
    }

    /**
     * Runs synchronously on the caller's thread. The two arrays are filled in the same order, so
     * index i pairs a pid with its package name.
     */
    public ArrayList<AppModel> startGetApp(){
        ActivityManager mManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int[] pids;
        String[] procInfo;

        ArrayList<AppModel> fApps = new ArrayList<>();
        // Lollipop and later read processes through AndroidProcesses, and older versions use
        // ActivityManager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            List<AndroidAppProcess> procsInfo = AndroidProcesses.getRunningAppProcesses();
            pids = new int[procsInfo.size()];
            procInfo = new String[procsInfo.size()];
            for(int i = 0;i < procsInfo.size(); i++){
                procInfo[i] = procsInfo.get(i).getPackageName();
                pids[i] = procsInfo.get(i).pid;
            }
        }else {
            List<ActivityManager.RunningAppProcessInfo> procsInfo = mManager.getRunningAppProcesses();
            pids = new int[procsInfo.size()];
            procInfo = new String[procsInfo.size()];
            for (int i = 0; i < procsInfo.size(); i++){
                // Process names can carry a suffix after a colon, and only the part before it is
                // kept: "pkg.name:remote" becomes "pkg.name".
                procInfo[i] = procsInfo.get(i).processName.split(":")[0];
                pids[i] = procsInfo.get(i).pid;
            }
        }


        // Returns one MemoryInfo per pid in the order given, which keeps procsMemInfo[i] aligned
        // with procInfo[i]. Each process yields its own entry, and nothing merges two processes of
        // one package.
        Debug.MemoryInfo[] procsMemInfo = mManager.getProcessMemoryInfo(pids);

        for (int i = 0; i < procsMemInfo.length; i ++) {
            int size;
            AppModel fApp = new AppModel();
            fApp.mPagekageName = procInfo[i];
            fApp.mAppName = AppCleanerUtils.getAppName(mContext, fApp.mPagekageName);
            // getTotalPss is in kilobytes. The raw value stays in mSizeLong and the converted one
            // goes to mSize.
            size = procsMemInfo[i].getTotalPss();
            fApp.mSize = AppCleanerUtils.convertKBToGB(size);
            fApp.mSizeLong = size;
            fApp.mIsService = AppCleanerUtils.isSeviceRunning(mContext, fApp.mPagekageName);
            // Only system packages with a running service start unchecked, and every other entry
            // is preselected for killing.
            if(fApp.mIsService && AppCleanerUtils.isSystemPackage(mContext, fApp.mPagekageName))
                fApp.mIsCheck = false;
            else
                fApp.mIsCheck = true;

            // Non-system packages other than this app are listed as installed apps. System
            // packages appear only with a resolved name, and never for the launcher, system UI or
            // com.pelvevex.cleaner.
            if(!AppCleanerUtils.isSystemPackage(mContext, fApp.mPagekageName) &&
                    !fApp.mPagekageName.equals(mContext.getPackageName())){
                fApp.mType = "Install app";
                fApps.add(fApp);
            }else{
                if(!fApp.mAppName.equals("unknown")){
                    fApp.mType = "System app";
                    if(!fApp.mPagekageName.equals("com.android.launcher")  &&
                            !fApp.mPagekageName.equals("com.android.systemui") &&
                            !fApp.mPagekageName.equals("com.pelvevex.cleaner")){
                        fApps.add(fApp);
                    }
                }
            }
        }

        mApps = fApps;
        return fApps;
    }

    public void killProcess(){
        new TaskKillProcess().execute();
    }

    private class TaskKillProcess extends AsyncTask<String, Void, Void>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            // Kills each entry that is still checked. onPostExecute then lists again, so the next
            // event shows what is still running.
            for(int i = 0; i < mApps.size(); i ++){
                if(mApps.get(i).mIsCheck){
                    AppCleanerUtils.killProcess(mContext, mApps.get(i).mPagekageName);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getListApps();
        }
    }

    /*******AYNC TASK DEFINE*****/
    private class TaskGetApps extends AsyncTask<String, Void, Void>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            startGetApp();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Copies into an Object array for sendEvent. This runs on the main thread after
            // startGetApp has set mApps.
            Object[] fApps  = new Object[mApps.size()];
            for(int i = 0; i < mApps.size(); i ++)
                fApps[i] = mApps.get(i);

            sendEvent("Running", fApps);
        }
    }
}
