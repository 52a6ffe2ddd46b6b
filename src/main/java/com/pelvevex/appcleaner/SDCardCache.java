/*
 * Finds installed packages whose cache folder under external storage's Android/data holds data,
 * and returns them as preselected AppModel entries. Packages are checked one by one on the calling
 * thread, and nothing is kept between calls.
 */
package com.pelvevex.appcleaner;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 *
 * SDCardCache Utilities
 */
public class SDCardCache {
    private Activity mContext;

    public SDCardCache(Activity context){
        mContext = context;
    }

    public ArrayList<AppModel> getApps(){
        ArrayList<AppModel> fApps = new ArrayList<>();
        List<PackageInfo> fList = mContext.getPackageManager().getInstalledPackages(
                PackageManager.GET_PERMISSIONS);
        for(PackageInfo pi: fList){
            // The path is external storage, then Android/data/, the package name and /cache, and
            // it is also stored in mPath.
            String fPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/" + pi.packageName +"/cache";
            File dir = new File(fPath);
            if(dir != null){
                long size = AppCleanerUtils.getFolderSize(dir);
                // A size of zero or less leaves the package out.
                if(size > 0){
                    AppModel fApp = new AppModel();
                    fApp.mPagekageName = pi.packageName;
                    fApp.mAppName = AppCleanerUtils.getAppName(
                            mContext.getApplicationContext(), pi.packageName);
                    fApp.mPath = fPath;
                    fApp.mSizeLong = size;
                    fApp.mIsCheck = true;
                    // mSizeLong keeps the raw folder size, while mSize gets it divided by 1024
                    // before conversion, so 2048 becomes 2.
                    fApp.mSize = AppCleanerUtils.convertKBToGB(size / 1024);

                    // Non-system packages are always listed, and system packages only when
                    // getAppName resolved a name other than "unknown".
                    if (!AppCleanerUtils.isSystemPackage(mContext.getApplicationContext(), pi.packageName)) {
                        fApp.mType = "Install app";
                        fApps.add(fApp);
                    } else {
                        if (!fApp.mAppName.equals("unknown")) {
                            fApp.mType = "System app";
                            fApps.add(fApp);
                        }
                    }
                }
            }
        }

        return fApps;
    }
}
