/*
 * Builds one ItemModel per running process, with its package, label, icon, memory use and service
 * state. Android 5 and later list processes through the AndroidProcesses library, while older
 * versions ask ActivityManager. Both paths then query memory for all pids in one call and filter
 * the same way. Third-party packages other than this app are always kept. The rest are kept only
 * when their label is not the unknown string and the package is not on the keep list. The result
 * is empty when the ActivityManager service is unavailable.
 */
package com.pelvevex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.pelvevex.cleaner.R;
import com.pelvevex.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * RunningAppUtils
 * get information about the running background processes in device
 */
class RunningAppUtils {

    static ArrayList<ItemModel> getRunningApps(Context mContext) {
        ArrayList<ItemModel> itemModelArrayList = new ArrayList<>();

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //For device api version >= LOLLIPOP(Android 5)

            List<AndroidAppProcess> listApplication = AndroidProcesses.getRunningAppProcesses();
            // These parallel arrays share an index: pid[i], namePackages[i] and
            // processMemoryInfo[i] describe the same process, since getProcessMemoryInfo returns
            // results in pid order. A process name such as "pkg:remote" gives its package.
            int[] pid = new int[listApplication.size()];
            String[] namePackages = new String[listApplication.size()];

            for (int i = 0; i < listApplication.size(); i++) {
                namePackages[i] = listApplication.get(i).getPackageName();
                pid[i] = listApplication.get(i).pid;
            }

            Debug.MemoryInfo[] processMemoryInfo;

            if (am != null) {
                processMemoryInfo = am.getProcessMemoryInfo(pid);

                for (int i = 0; i < processMemoryInfo.length; i++) {
                    ItemModel itemModel = new ItemModel();

                    itemModel.mPagekageName = namePackages[i];
                    itemModel.mAppName = AppCleanerUtils.getAppName(mContext, itemModel.mPagekageName);
                    // getTotalPss reports proportional set size in kilobytes, so a process using
                    // 52 MB stores about 53248.
                    itemModel.mSizeLong = processMemoryInfo[i].getTotalPss();
                    itemModel.mDrawable = AppCleanerUtils.getAppIcon(mContext, itemModel.mPagekageName);
                    itemModel.mIsService = AppCleanerUtils.isSeviceRunning(mContext, itemModel.mPagekageName);
                    // mPath carries the app label here, not a file path.
                    itemModel.mPath = itemModel.mAppName;

                    // This app's own package also takes the else branch even if it is third-party.
                    // It is then listed as a System app, unless its label is the unknown string or
                    // it is on the keep list. A system process whose label resolves to the unknown
                    // string is dropped entirely.
                    if (!AppCleanerUtils.isSystemPackage(mContext, itemModel.mPagekageName) && !itemModel.mPagekageName.equals(mContext.getPackageName())) {
                        //Install app
                        itemModel.mType = mContext.getString(R.string.Install_app);
                        itemModelArrayList.add(itemModel);
                    } else {
                        //System app
                        if (!itemModel.mAppName.equals(mContext.getString(R.string.unknown))) {
                            itemModel.mType = mContext.getString(R.string.System_app);
                            if (!AppCleanerUtils.isKeepList(itemModel.mPagekageName)) {
                                itemModelArrayList.add(itemModel);
                            }
                        }
                    }


                }
            }

        } else if (am != null) {

            //For device api version < LOLLIPOP(Android 5)

            List<ActivityManager.RunningAppProcessInfo> listApp = am.getRunningAppProcesses();
            int[] pid = new int[listApp.size()];
            String[] processName = new String[listApp.size()];
            for (int i = 0; i < listApp.size(); i++) {
                // For "com.example:sync" the part before ":" gives "com.example". A name without
                // ":" stays whole.
                processName[i] = listApp.get(i).processName.split(":")[0];
                pid[i] = listApp.get(i).pid;
            }

            // The loop below repeats the filtering of the Lollipop branch, so a change to the
            // rules must be made in both places.
            Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(pid);

            for (int i = 0; i < processMemoryInfo.length; i++) {
                ItemModel itemModel = new ItemModel();
                itemModel.mPagekageName = processName[i];
                itemModel.mAppName = AppCleanerUtils.getAppName(mContext, itemModel.mPagekageName);
                itemModel.mSizeLong = processMemoryInfo[i].getTotalPss();
                itemModel.mDrawable = AppCleanerUtils.getAppIcon(mContext, itemModel.mPagekageName);
                itemModel.mIsService = AppCleanerUtils.isSeviceRunning(mContext, itemModel.mPagekageName);
                itemModel.mPath = itemModel.mAppName;

                if (!AppCleanerUtils.isSystemPackage(mContext, itemModel.mPagekageName) && !itemModel.mPagekageName.equals(mContext.getPackageName())) {

                    //Install app
                    itemModel.mType = mContext.getString(R.string.Install_app);
                    itemModelArrayList.add(itemModel);
                } else {
                    //System app
                    if (!itemModel.mAppName.equals(mContext.getString(R.string.unknown))) {
                        itemModel.mType = mContext.getString(R.string.System_app);
                        if (!AppCleanerUtils.isKeepList(itemModel.mPagekageName)) {
                            itemModelArrayList.add(itemModel);
                        }
                    }
                }

            }

        }
        return itemModelArrayList;
    }
}
