/*
 * Carries out one cleaner task on one ItemModel, choosing the action from the task name: killing a
 * process, opening the app details screen, deleting files or a folder, enabling or disabling a
 * package through a root shell, or starting an uninstall. Only the hide-app task changes the
 * model, and only when root is available.
 */
package com.pelvevex.util;

import android.content.Context;

import com.pelvevex.libs.utils.FileUtils;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.model.ItemModel;

import eu.chainfire.libsuperuser.Shell;

import java.io.File;

public class ProcessAppAndFileUtils {

    /**
     * Do a task for apps
     *
     * @param mContext       Context
     * @param itemChoiseName The task name
     * @param itemModel      The item of each item app
     * @param mSwitch        Value of switch button:<br/>
     *                       >=0: toggle shown state <br/>
     *                       -1: turn off <br/>
     *                       -2: turn on <br/>
     */

    public static void actionClean(Context mContext, String itemChoiseName, ItemModel itemModel, int mSwitch) {
        try {
            // Every call blocks its thread for 50 ms first. An interrupt only prints a stack
            // trace, and the task still runs.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A null task name throws NullPointerException here. Names that match no case do nothing.
        switch (itemChoiseName) {
            case KeyUtils.BOOST:
                AppCleanerUtils.killProcess(mContext, itemModel.mPagekageName);
                break;
            case KeyUtils.WEB:
            case KeyUtils.APP_DATA:
            case KeyUtils.APP_CACHE:
                //open app settings
                ReplaceTo.appInfo(mContext, itemModel.mPagekageName);
                break;
            case KeyUtils.RESIDUAL_JUNK_FILE:

                // A null or empty package name sends the path to deleteFiles. An item tied to a
                // package has its path removed with deleteFolder instead.
                if (itemModel.mPagekageName == null || itemModel.mPagekageName.equals(""))
                    FileUtils.deleteFiles(new File(itemModel.mPath));
                else FileUtils.deleteFolder(new File(itemModel.mPath));

                break;
            case KeyUtils.APK:
            case KeyUtils.DOCUMENT:
            case KeyUtils.MUSIC:
            case KeyUtils.PICTURES:
            case KeyUtils.VIDEOS:
            case KeyUtils.OTHER_FILE:
            case KeyUtils.LARGE_FILE:
            case KeyUtils.DOWNLOAD:
                FileUtils.deleteFiles(new File(itemModel.mPath));

                break;

            case KeyUtils.HIDE_APP:
                // Without root, the model is left as it is and the app details screen opens
                // instead.
                if (Shell.SU.available()) {
                    itemModel.mIsCheck = false;
                    // Example: mSwitch 0 with mIsShow true gives false and runs "pm disable
                    // <package>". Values below -2 keep mIsShow and send its current state again.
                    if (mSwitch >= 0)
                        itemModel.mIsShow = !itemModel.mIsShow;
                    else if (mSwitch == -1)
                        itemModel.mIsShow = false;
                    else if (mSwitch == -2)
                        itemModel.mIsShow = true;

                    String enableStatus = "pm enable ";
                    if (!itemModel.mIsShow)
                        enableStatus = "pm disable ";

                    Shell.SU.run(enableStatus + itemModel.mPagekageName);

                } else ReplaceTo.appInfo(mContext, itemModel.mPagekageName);
                break;
            case KeyUtils.UNINSTALL:
                IntentUtils.uninstallApp(mContext, itemModel.mPagekageName);

                break;
            default:
                break;
        }
    }
}
