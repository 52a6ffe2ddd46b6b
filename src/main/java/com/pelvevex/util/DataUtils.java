/*
 * Builds and keeps up to date the list of cleaner categories shown on the main screen.
 * getRawMainItem turns a static string table in KeyUtils, filled on first use, into fresh
 * NewMainModel rows. The map overload of updateRawMainItem then attaches scan results keyed by
 * category type, computing each category's size and sorting its items, and removeItems drops
 * loaded categories that came back empty. The package-private overload instead finishes rows
 * filled from the database. getTotalSize and getSize choose which ItemModel size field counts for
 * a type, and totalSize adds up a fixed subset of categories.
 */
package com.pelvevex.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import com.pelvevex.cleaner.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.model.NewMainModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DataUtils {
    /**
     * Table columns are title, detail, more detail, icon resource id as a string, action name,
     * second detail, type key and color. The table is stored in KeyUtils.rawMainItem once and
     * reused, while each call returns new model objects that callers can change freely.
     */
    public static ArrayList<NewMainModel> getRawMainItem() {
        ArrayList<NewMainModel> rawMainItem = new ArrayList<>();
        if (KeyUtils.rawMainItem == null) {
            KeyUtils.rawMainItem = new String[][]{
                    {"Clear memory - increase RAM", "apps can be cleaned", "Boost RAM makes the phone cooler and faster", String.valueOf(R.drawable.ic_boost), "BOOST", "", "BOOST", "#c62828"},
                    {"AD", "AD", "AD", String.valueOf(R.drawable.ic_boost), "AD", "", "AD", "#c62828"},
                    {"Browser History", "apps using", "Clean browser history to save storage space", String.valueOf(R.drawable.ic_web), "CLEAN", "storage", "Web", "#6a1b9a"},
                    {"App Data", "apps using", "Clean app data (permanently, account or settings info) to save storage space", String.valueOf(R.drawable.ic_app_data), "CLEAN", "storage data", "APP_DATA", "#4527a0"},
                    {"App Cache", "apps using", "Clean app cache(app's temporary files) to save storage space", String.valueOf(R.drawable.ic_app_cache), "CLEAN", "storage cache", "APP_CACHE", "#283593"},
                    {"Device Junk", "junk files, using", "Delete unnecessary junk files to save storage space", String.valueOf(R.drawable.ic_device_junk), "DELETE FILE", "storage", "Residual Junk Files", "#1565c0"},
                    {"Large Files", "large files, using", "Delete large files (>50MB) to save storage space", String.valueOf(R.drawable.ic_large_file), "DELETE FILE", "storage", "LARGE_FILE", "#0277bd"},
                    {"Video", "video files, using", "Delete watched video to save space", String.valueOf(R.drawable.ic_video), "DELETE FILE", "storage", "Videos", "#00838f"},
                    {"Audio", "audio files, using", "Delete songs you don't want to hear", String.valueOf(R.drawable.ic_audio), "DELETE FILE", "storage", "Music", "#00695c"},
                    {"Photo", "photo files, using", "Delete photos you don't want to keep", String.valueOf(R.drawable.ic_photo), "DELETE FILE", "storage", "Pictures", "#2e7d32"},
                    {"Document", "document files, using", "Delete documents you don't want to keep", String.valueOf(R.drawable.ic_document), "DELETE FILE", "storage", "Document", "#558b2f"},
                    {"APK Files", "apk files, using", "Delete apk files you don't want to keep", String.valueOf(R.drawable.ic_apk), "DELETE FILE", "storage", "APK", "#9e9d24"},
                    {"Other Files", "other files, using", "Delete other files you don't want to keep", String.valueOf(R.drawable.ic_other), "DELETE FILE", "storage", "OTHER_FILE", "#f9a825"},
                    {"Download Files", "files in folder, using", "Delete unnecessary files in download folder", String.valueOf(R.drawable.ic_download), "DELETE FILE", "storage", "DOWNLOAD", "#ff8f00"},
                    {"Hide Apps", "apps can be hidden", "Hide apps you can't unistall and don't want to use", String.valueOf(R.drawable.ic_hide), "HIDE", "", "Hide App", "#d84315"},
                    {"Uninstall Apps", "installed apps, using", "Remove unnecessary apps to storage space", String.valueOf(R.drawable.ic_uninstall), "UNINSTALL", "storage", "UNINSTALL", "#4e342e"},

            };
        }

        for (String[] raw : KeyUtils.rawMainItem) {
            NewMainModel newMainModel = new NewMainModel();
            newMainModel.mTittle = raw[0].toUpperCase();
            newMainModel.mDetail = raw[1];
            newMainModel.mMoreDetail = raw[2];
            newMainModel.mIcon = Integer.parseInt(raw[3]);
            newMainModel.mActionName = raw[4];
            newMainModel.mDetail2 = raw[5];
            newMainModel.mType = raw[6];
            newMainModel.mColor = raw[7];
            // A non-empty second detail gets one leading space, so "storage cache" becomes "
            // storage cache"; an empty one stays empty.
            if (!newMainModel.mDetail2.equals("")) {
                newMainModel.mDetail2 = " " + raw[5];
            }
            rawMainItem.add(newMainModel);
        }

        return rawMainItem;
    }

    /**
     * Refreshes only rows that are not yet loaded; the first UNINSTALL row has its loaded flag
     * cleared first, so it is refilled on every call.
     */
    public static ArrayList<NewMainModel> updateRawMainItem(ArrayList<NewMainModel> rawMainList,
                                                            HashMap<String, ArrayList<ItemModel>> mapItems) {

        for (NewMainModel item :
                rawMainList) {
            if (item.mType.equals("UNINSTALL")) {

                item.mLoaded = false;
                break;
            }
        }
        for (NewMainModel item : rawMainList) {
            // Stops at the key equal to the row's type; a row with no entry in mapItems stays
            // unloaded.
            for (String type : mapItems.keySet()) {
                if (type.equals(item.mType) && !item.mLoaded) {
                    editMainModel(item, mapItems.get(type));
                    break;
                }
            }
        }

        return rawMainList;
    }

    /**
     * Removes loaded rows with no items, stepping the index back after each removal so the next
     * row is not skipped; unloaded rows are kept even when empty.
     */
    public static ArrayList<NewMainModel> removeItems(ArrayList<NewMainModel> mDatas) {
        for (int i = 0; i < mDatas.size(); i++) {
            NewMainModel item = mDatas.get(i);
            if (item.mItems.size() == 0 && item.mLoaded) {
                mDatas.remove(i);
                i--;
            }
        }
        return mDatas;
    }

    /**
     * Finishes rows filled from the database: rows with items get their size, sorted items and
     * loaded flag, and empty rows are removed, except the AD row.
     */
    static ArrayList<NewMainModel> updateRawMainItem(ArrayList<NewMainModel> rawMainList) {
        for (int i = 0; i < rawMainList.size(); i++) {
            NewMainModel item = rawMainList.get(i);
            if (item.mItems.size() > 0) {
                item.mSize = getTotalSize(item.mType, item.mItems);
                GetAppAndFileUtils.sortItems(item.mItems, item.mType);
                item.mLoaded = true;
            } else {
                if (!item.mType.equals("AD")) {
                    rawMainList.remove(i);
                    i--;
                }

            }
        }
        return rawMainList;
    }

    /**
     * An empty result leaves the row's previous items and size in place but still marks the row
     * loaded; if those old items are empty too, removeItems will drop the row.
     */
    private static void editMainModel(NewMainModel temp, ArrayList<ItemModel> items) {
        if (items.size() > 0) {
            temp.mSize = getTotalSize(temp.mType, items);
            GetAppAndFileUtils.sortItems(items, temp.mType);
            temp.mItems = items;
        }
        temp.mLoaded = true;
    }

    public static long getTotalSize(String type, ArrayList<ItemModel> items) {
        long size = 0;
        for (ItemModel item : items) {
            // A folder row already sums the files listed under it.
            if ("PARENT".equals(item.mType)) continue;
            // Cache size counts for APP_CACHE and Web, data size for APP_DATA, and total size
            // otherwise. Example: APP_CACHE items with caches 10 and 20 plus one PARENT row give
            // 30.
            switch (type) {
                case "APP_CACHE":
                case "Web":
                    size += item.mSizeCache;
                    break;
                case "APP_DATA":
                    size += item.mSizeData;
                    break;
                default:
                    size += item.mSizeLong;
                    break;
            }
        }
        return size;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        // Below Android 8.0 (API 26) the check is skipped and access is assumed; from then on only
        // MODE_ALLOWED counts, so MODE_DEFAULT returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Adds the sizes of eight category types only; BOOST, AD, Web, APP_CACHE, LARGE_FILE,
     * DOWNLOAD, Hide App and UNINSTALL rows are left out.
     */
    public static long totalSize(ArrayList<NewMainModel> mData) {
        long size = 0;
        for (NewMainModel item : mData) {
            if (item.mType.equals("APP_DATA") ||
                    item.mType.equals("Residual Junk Files") ||
                    item.mType.equals("Videos") ||
                    item.mType.equals("Music") ||
                    item.mType.equals("Pictures") ||
                    item.mType.equals("Document") ||
                    item.mType.equals("APK") ||
                    item.mType.equals("OTHER_FILE")) {
                size += item.mSize;

            }
        }
        return size;
    }

    /**
     * Per-item counterpart of the field choice in getTotalSize; unlike that method, it does not
     * skip PARENT rows.
     */
    public static long getSize(String type, ItemModel item) {
        if (type.equals("APP_DATA")) {
            return item.mSizeData;
        }
        if (type.equals("Web")) {
            return item.mSizeCache;
        }
        if (type.equals("APP_CACHE")) {
            return item.mSizeCache;
        }
        return item.mSizeLong;
    }
}
