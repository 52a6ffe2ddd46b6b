/*
 * Scans shared storage and installed packages into lists of ItemModel keyed by category name, with
 * sizes kept in KiB. getAllFile walks storage through addfiles, which builds items with
 * getItemFromFile and getType and files each one with addfile, then adds app lists and per-app
 * external cache folders. On API 26 and above, getAllAppVerO reads app sizes from
 * StorageStatsManager and buckets them with addAllAppToHashMap. Below that, getAllAppVerBellowO
 * asks a hidden PackageManager method for sizes, and the observers write results into the items
 * and later publish the list as an "APP_DATA" event. The static fAppBelowO holds that list between
 * the call and its callbacks; sortItems and getFolderFile reorder lists for display.
 */
package com.pelvevex.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.UserHandle;

import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.model.ItemModel;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetAppAndFileUtils {
    /**
     * List most recently passed to getAllAppVerBellowO; a later call replaces it, so callbacks
     * still pending from an earlier call publish the newer list.
     */
    private static ArrayList<ItemModel> fAppBelowO;

    /**
     * Bubble sort in place, largest first, by the field the key picks: mSizeData for "APP_DATA",
     * mSizeCache for "APP_CACHE" or "Web", otherwise mSizeLong. Equal sizes are never swapped, so
     * ties keep their order. Example [3,9,5]: the first pass gives [9,3,5] and then [9,5,3]. key
     * must not be null.
     */
    static void sortItems(ArrayList<ItemModel> list, String key) {
        int i, j;
        int count = list.size();
        for (i = 0; i < count; i++) {
            // After i passes the last i slots already hold the i smallest values, so the inner
            // loop stops before them.
            for (j = 1; j < count - i; j++) {
                long temp1 = list.get(j - 1).mSizeLong;
                long temp2 = list.get(j).mSizeLong;
                if (key.equals("APP_DATA")) {
                    temp1 = list.get(j - 1).mSizeData;
                    temp2 = list.get(j).mSizeData;
                } else if (key.equals("APP_CACHE") || key.equals("Web")) {
                    temp1 = list.get(j - 1).mSizeCache;
                    temp2 = list.get(j).mSizeCache;
                }
                if (temp1 < temp2) {
                    ItemModel swap = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, swap);
                }
            }
        }
    }

    /**
     * Returns null when the path no longer exists, so callers must check before use.
     */
    private static ItemModel getItemFromFile(File file) {
        if (!file.exists())
            return null;
        ItemModel item = new ItemModel();
        item.mPagekageName = "";
        item.mAppName = file.getName();
        // Integer KiB, so any file under 1024 bytes gets 0; for a directory, File.length is
        // unspecified by Java.
        item.mSizeLong = file.length() / 1024;
        item.mIsCheck = false;
        try {
            item.mPath = file.getAbsolutePath();
        } catch (Exception ex) {
            item.mPath = "";
        }
        // Folders get only the "FOLDER" type and neither an image path nor an icon id.
        if (file.isDirectory()) {
            item.mType = "FOLDER";
        } else {
            // Pictures and APKs keep their own path in mImageString, and every other type gets a
            // drawable id instead; unknown types fall to the generic file icon.
            item.mType = getType(item.mPath);
            if (item.mType.equals("Pictures")) {
                item.mImageString = item.mPath;
            } else if (item.mType.equals("Videos")) {
                item.mImageId = R.drawable.ic_video_white;
            } else if (item.mType.equals("Music")) {
                item.mImageId = R.drawable.ic_music_white;
            } else if (item.mType.equals(KeyUtils.TEXT)) {
                item.mImageId = R.drawable.ic_document_white;
            } else if (item.mType.equals("APK")) {
                item.mImageString = item.mPath;
            } else if (item.mType.equals("Word")) {
                item.mImageId = R.drawable.ic_document_white;
            } else if (item.mType.equals("Excel")) {
                item.mImageId = R.drawable.ic_document_white;
            } else if (item.mType.equals("PowerPoint")) {
                item.mImageId = R.drawable.ic_document_white;
            } else if (item.mType.equals("Web")) {
                item.mImageId = R.drawable.ic_document_white;
            } else if (item.mType.equals("Zip")) {
                item.mImageId = R.drawable.ic_file;
            } else if (item.mType.equals(".ACCDB")) {
                item.mImageId = R.drawable.ic_document_white;
            } else if (item.mType.equals(".PDF")) {
                item.mImageId = R.drawable.ic_document_white;
            } else {
                item.mImageId = R.drawable.ic_file;
            }
        }
        return item;
    }

    /**
     * Matches the upper-cased path against each KeyUtils extension group in a fixed order, and the
     * first hit wins, so an extension listed in two groups takes the earlier label. Only
     * upper-case entries in those arrays can ever match. The APK test has no dot, so any path
     * ending in "apk" counts. Unmatched paths return "None", which addfile sends to OTHER_FILE.
     */
    private static String getType(String path) {
        for (int i = 0; i < KeyUtils.IMAGE_TYPE.length; i++) {
            if (path.toUpperCase().endsWith(KeyUtils.IMAGE_TYPE[i])) {
                return "Pictures";
            }
        }
        for (int j = 0; j < KeyUtils.MUSIC_TYPE.length; j++) {
            if (path.toUpperCase().endsWith(KeyUtils.MUSIC_TYPE[j])) {
                return "Music";
            }
        }
        for (int k = 0; k < KeyUtils.VIDEO_TYPE.length; k++) {
            if (path.toUpperCase().endsWith(KeyUtils.VIDEO_TYPE[k])) {
                return "Videos";
            }
        }
        for (int l = 0; l < KeyUtils.TEXT_TYPE.length; l++) {
            if (path.toUpperCase().endsWith(KeyUtils.TEXT_TYPE[l])) {
                return KeyUtils.TEXT;
            }
        }
        for (int l = 0; l < KeyUtils.WORD_TYPE.length; l++) {
            if (path.toUpperCase().endsWith(KeyUtils.WORD_TYPE[l])) {
                return "Word";
            }
        }
        for (int l = 0; l < KeyUtils.EXCEL_TYPE.length; l++) {
            if (path.toUpperCase().endsWith(KeyUtils.EXCEL_TYPE[l])) {
                return "Excel";
            }
        }
        for (int l = 0; l < KeyUtils.POWER_POINT_TYPE.length; l++) {
            if (path.toUpperCase().endsWith(KeyUtils.POWER_POINT_TYPE[l])) {
                return "PowerPoint";
            }
        }
        for (int l = 0; l < KeyUtils.WEB_TYPE.length; l++) {
            if (path.toUpperCase().endsWith(KeyUtils.WEB_TYPE[l])) {
                return "Web";
            }
        }
        for (int l = 0; l < KeyUtils.ZIP_TYPE.length; l++) {
            if (path.toUpperCase().endsWith(KeyUtils.ZIP_TYPE[l])) {
                return "Zip";
            }
        }
        if (path.toUpperCase().endsWith("APK")) {
            return "APK";
        }
        if (path.toUpperCase().endsWith(".ACCDB")) {
            return ".ACCDB";
        }
        if (path.toUpperCase().endsWith(".PDF")) {
            return ".PDF";
        }
        return "None";
    }

    /**
     * Every key is created up front because addfile and addfiles call map.get(key).add without
     * null checks.
     */
    public static HashMap<String, ArrayList<ItemModel>> getAllFile(Context context) {
        HashMap<String, ArrayList<ItemModel>> map = new HashMap<>();
        map.put("Residual Junk Files", new ArrayList<ItemModel>());
        map.put("LARGE_FILE", new ArrayList<ItemModel>());
        map.put("Videos", new ArrayList<ItemModel>());
        map.put("Music", new ArrayList<ItemModel>());
        map.put("Pictures", new ArrayList<ItemModel>());
        map.put("Document", new ArrayList<ItemModel>());
        map.put("APK", new ArrayList<ItemModel>());
        map.put("OTHER_FILE", new ArrayList<ItemModel>());
        map.put("DOWNLOAD", new ArrayList<ItemModel>());
        // Primary storage is scanned first; the external card is added only when it is found and
        // passes isEditCard.
        addfiles(KeyUtils.SDCARD_PATH, map);
        String extSdCard = AppCleanerUtils.getExtSdCardPath(context);
        if (extSdCard != null && AppCleanerUtils.isEditCard(extSdCard)) {
            addfiles(extSdCard, map);
        }
        PackageManager pm = context.getPackageManager();
        final List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        ArrayList<ItemModel> runningApps = RunningAppUtils.getRunningApps(context);
        // When running apps can't be listed on newer Android, launchable apps are offered for boosting instead
        boolean usePath = false;
        int size = runningApps.size();
        // Fewer than two listed running apps on API 24 or higher switches on usePath.
        if (size < 2 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            usePath = true;
        }
        ArrayList<ItemModel> uninstall = new ArrayList<>();
        ArrayList<ItemModel> hidePath = new ArrayList<>();
        // First pass: each package not on the keep list gets an item, its APK size and an icon,
        // even when it joins no list.
        for (int i = 0; i < packs.size(); i++) {
            final ItemModel item = getApp(context, packs.get(i).packageName);
            if (AppCleanerUtils.isKeepList(item.mPagekageName))
                continue;
            // mSizeLong becomes the APK size in KiB, and the list checks below run only when the
            // APK file exists.
            File pkgFile = new File(packs.get(i).applicationInfo.sourceDir);
            if (pkgFile.exists()) {
                item.mSizeLong = pkgFile.length() / 1024;
                if (item.mType.equals("Install app")) {
                    uninstall.add(item);
                }
                // Hide App takes every user-installed app, plus system apps whose label differs
                // from the package name and whose APK is larger than MIN_SIZE_APP KiB.
                if (item.mType.equals("Install app") || (!item.mPagekageName.equals(item.mAppName) && item.mSizeLong > KeyUtils.MIN_SIZE_APP)) {
                    hidePath.add(item);
                    // With usePath, launchable apps from that set are appended to the running
                    // list, which becomes BOOST.
                    if (usePath && context.getPackageManager().getLaunchIntentForPackage(item.mPagekageName) != null) {
                        runningApps.add(item);
                    }
                }
            }
            // Without usePath the icon lookup is also given the running-apps list.
            if (!usePath) {
                item.mDrawable = AppCleanerUtils.getAppIcon(context, runningApps, item.mPagekageName);
            } else {
                item.mDrawable = AppCleanerUtils.getAppIcon(context, item.mPagekageName);
            }
        }
        map.put("BOOST", runningApps);
        map.put("UNINSTALL", uninstall);
        map.put("Hide App", hidePath);
        // Second pass over external cache folders; addfiles skips the Android folder on primary
        // storage, so these are counted only here. getApp makes fresh items, separate from those
        // in the first pass.
        for (PackageInfo pack : packs) {
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + pack.packageName + "/cache";
            File file = new File(cachePath);
            if (file.exists()) {
                long cacheSize = AppCleanerUtils.getFolderSize(file);
                cacheSize /= 1024;
                // Caches under 1024 bytes round to 0 KiB and are left out.
                if (cacheSize > 0) {
                    ItemModel item = getApp(context, pack.packageName);
                    item.mSizeLong = cacheSize;
                    item.mPath = cachePath;
                    item.mDrawable = AppCleanerUtils.getAppIcon(context, item.mPagekageName);
                    map.get("Residual Junk Files").add(item);
                }
            }
        }
        return map;
    }

    /**
     * Below API 26 no sizes are read and the result holds only empty APP_CACHE, APP_DATA and Web
     * lists.
     */
    public static HashMap<String, ArrayList<ItemModel>> getAllAppVerO(Context context) {
        PackageManager mPm = context.getPackageManager();
        List<PackageInfo> packs = mPm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        ArrayList<ItemModel> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UserHandle uHandle = android.os.Process.myUserHandle();
            StorageStatsManager st = (StorageStatsManager) context
                    .getSystemService(Context.STORAGE_STATS_SERVICE);
            for (int i = 0; i < packs.size(); i++) {
                final ItemModel item = getApp(context, packs.get(i).packageName);
                if (AppCleanerUtils.isKeepList(item.mPagekageName))
                    continue;
                try {
                    StorageStats storageStats = st.queryStatsForPackage(packs.get(i).applicationInfo.storageUuid,
                            item.mPagekageName,
                            uHandle);
                    // Example: app 10240 KiB, data 2048 KiB, cache 512 KiB gives mSizeData 2560,
                    // mSizeCache 512 and mSizeLong 12800.
                    item.mSizeData = (storageStats.getDataBytes() + storageStats.getCacheBytes()) / 1024;
                    item.mSizeCache = storageStats.getCacheBytes() / 1024;
                    item.mSizeLong = (storageStats.getAppBytes() + storageStats.getDataBytes() + storageStats.getCacheBytes()) / 1024;
                    list.add(item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return addAllAppToHashMap(context, list);
    }

    /**
     * Buckets apps by size thresholds (strictly above MIN_SIZE_APP KiB); one ItemModel object can
     * sit in several lists at once. Web holds the cache-qualifying apps that open web links.
     * UNINSTALL is put only when non-empty, so map.get("UNINSTALL") may return null. Icons are
     * loaded only for apps that joined at least one list.
     */
    public static HashMap<String, ArrayList<ItemModel>> addAllAppToHashMap(Context context, ArrayList<ItemModel> list) {
        HashMap<String, ArrayList<ItemModel>> map = new HashMap<>();
        ArrayList<ItemModel> appdata = new ArrayList<>();
        ArrayList<ItemModel> appCache = new ArrayList<>();
        ArrayList<ItemModel> uninstall = new ArrayList<>();
        ArrayList<ItemModel> web = new ArrayList<>();
        ArrayList<String> browser = getListOfBrowser(context);
        for (int i = 0; i < list.size(); i++) {
            if (AppCleanerUtils.isKeepList(list.get(i).mPagekageName))
                continue;
            boolean isNeedIcon = false;
            if (list.get(i).mSizeData > KeyUtils.MIN_SIZE_APP) {
                appdata.add(list.get(i));
                isNeedIcon = true;
            }
            if (list.get(i).mSizeCache > KeyUtils.MIN_SIZE_APP) {
                appCache.add(list.get(i));
                // The loop stops at the first match, so duplicate package names in the browser
                // list add an app only once.
                for (String pkg : browser) {
                    if (pkg.equals(list.get(i).mPagekageName)) {
                        web.add(list.get(i));
                        break;
                    }
                }
                isNeedIcon = true;
            }
            if (list.get(i).mType.equals("Install app") && list.get(i).mSizeLong > KeyUtils.MIN_SIZE_APP) {
                uninstall.add(list.get(i));
                isNeedIcon = true;
            }
            if (isNeedIcon) {
                list.get(i).mDrawable = AppCleanerUtils.getAppIcon(context, list.get(i).mPagekageName);
            }
        }
        map.put("APP_CACHE", appCache);
        map.put("APP_DATA", appdata);
        map.put("Web", web);
        if (uninstall.size() > 0) {
            map.put("UNINSTALL", uninstall);
        }
        return map;
    }

    /**
     * Each file goes to exactly one type list, and also to LARGE_FILE at 51200 KiB (50 MiB) or
     * more, and to DOWNLOAD when under the primary Download folder. Files on the external card
     * never reach DOWNLOAD, and Zip and "None" files land in OTHER_FILE.
     */
    private static void addfile(ItemModel file, HashMap<String, ArrayList<ItemModel>> map) {
        if (file.mSizeLong >= 50 * 1024) {
            map.get("LARGE_FILE").add(file);
        }
        if (file.mPath.startsWith(KeyUtils.SDCARD_PATH + "/Download")) {
            map.get("DOWNLOAD").add(file);
        }
        if (file.mType.equals("Pictures")) {
            map.get("Pictures").add(file);
        } else if (file.mType.equals("Videos")) {
            map.get("Videos").add(file);
        } else if (file.mType.equals("Music")) {
            map.get("Music").add(file);
        } else if (file.mType.equals("APK")) {
            map.get("APK").add(file);
        } else if (file.mType.equals(KeyUtils.TEXT)
                || file.mType.equals("Word")
                || file.mType.equals("Excel")
                || file.mType.equals("PowerPoint")
                || file.mType.equals("Web")
                || file.mType.equals(".ACCDB")
                || file.mType.equals(".PDF")) {
            map.get("Document").add(file);
        } else {
            map.get("OTHER_FILE").add(file);
        }
    }

    /**
     * Depth-first walk. The skip test is exact string equality with the Android folder on primary
     * storage, so the external card's Android folder is still walked. listFiles returns null for
     * unreadable paths, and those add nothing.
     */
    private static void addfiles(String dir, HashMap<String, ArrayList<ItemModel>> map) {
        if (dir.equals(KeyUtils.SDCARD_PATH + "/Android"))
            return;
        final File f = new File(dir);
        File[] files = f.listFiles();
        if (files != null) {
            if (files.length > 0) {
                for (File sub : files) {
                    if (sub.isDirectory()) {
                        String subPath = sub.getPath();
                        addfiles(subPath, map);
                    } else {
                        ItemModel file = getItemFromFile(sub);
                        if (file != null) {
                            addfile(file, map);
                        }
                    }
                }
            } else if (f.isDirectory() && f.exists()) {
                // Empty folders count as junk
                ItemModel file = getItemFromFile(f);
                if (file != null) {
                    map.get("Residual Junk Files").add(file);
                }
            }
        }
    }

    /**
     * The /data/data path is built from the package name and never checked. The type depends only
     * on isSystemPackage.
     */
    private static ItemModel getApp(Context context, String packageName) {
        String path = "/data/data/" + packageName;
        ItemModel item = new ItemModel();
        item.mPagekageName = packageName;
        item.mAppName = AppCleanerUtils.getAppName(context.getApplicationContext(), packageName);
        item.mPath = path;
        item.mIsCheck = false;
        if (!AppCleanerUtils.isSystemPackage(context.getApplicationContext(), packageName)) {
            item.mType = "Install app";
        } else {
            item.mType = "System app";
        }
        return item;
    }

    /**
     * Collects the packages of activities that handle viewing an http URL. MATCH_ALL from API 23
     * stops the platform from filtering the results. A package with several such activities
     * appears more than once. Any exception returns whatever was gathered so far, possibly
     * nothing.
     */
    private static ArrayList<String> getListOfBrowser(Context context) {
        ArrayList<String> pkgInWeb = new ArrayList<>();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.google.com"));
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfoList;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            } else {
                resolveInfoList = pm.queryIntentActivities(intent, 0);
            }
            for (ResolveInfo info : resolveInfoList) {
                pkgInWeb.add(info.activityInfo.packageName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pkgInWeb;
    }

    /**
     * Starts one size request per app, each with its own observer carrying the app's index and the
     * list size. Results arrive later in the observers, not before this method returns. The event
     * is sent by the callback for the last index alone, and this code keeps no count of completed
     * callbacks. An empty list starts no request and sends no event.
     */
    public static void getAllAppVerBellowO(Context context, ArrayList<ItemModel> appsBellowO) {
        if (appsBellowO == null)
            return;
        fAppBelowO = appsBellowO;
        PackageManager pm = context.getPackageManager();
        try {
            for (int i = 0; i < appsBellowO.size(); i++) {
                // getDeclaredMethod looks only at the runtime class of pm, not at its
                // superclasses.
                Class<?> pmClazz = pm.getClass();
                PkgSizeObserver observer = new PkgSizeObserver();
                observer.init(appsBellowO.get(i), i, appsBellowO.size());
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    // myUserId is static, so the pm receiver is ignored by invoke. Above API 17
                    // the hidden getPackageSizeInfo also takes the user id; from N it is named
                    // getPackageSizeInfoAsUser, as in SystemCache and Uninstall.
                    int uId = (Integer) UserHandle.class.getMethod("myUserId").invoke(pm);
                    Method getPackageSizeInfoMethod = pmClazz.getDeclaredMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
                    getPackageSizeInfoMethod.invoke(pm, appsBellowO.get(i).mPagekageName, uId, observer);
                } else {
                    Method getPackageSizeInfoMethod = pmClazz.getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    getPackageSizeInfoMethod.invoke(pm, appsBellowO.get(i).mPagekageName, observer);
                }
            }
        } catch (Exception ex) {
            // On failure, report default sizes for all apps
            Object[] models = new Object[fAppBelowO.size()];
            for (int i = 0; i < fAppBelowO.size(); i++) {
                // Apps already measured by earlier callbacks are also overwritten with the 1024
                // KiB values.
                fAppBelowO.get(i).mSizeData = 1024;
                fAppBelowO.get(i).mSizeCache = 1024;
                models[i] = fAppBelowO.get(i);
            }
            InterfaceUtils.sendEvent("APP_DATA", models);
        }
    }

    /**
     * Writes one app's sizes into its ItemModel; init must run before the request is made.
     */
    private static class PkgSizeObserver extends IPackageStatsObserver.Stub {

        private ItemModel mApp;
        private int mPos;
        private int mCount;

        void init(ItemModel app, int pos, int count) {
            mApp = app;
            mPos = pos;
            mCount = count;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            mApp.mSizeCache = pStats.cacheSize / 1024;
            // Data includes external data and cache; e.g. data 4096, external 1024 and cache 1024
            // bytes give mSizeCache 1 and mSizeData 6.
            mApp.mSizeData = (pStats.dataSize + pStats.externalDataSize + pStats.cacheSize) / 1024;
            // Adds to whatever mSizeLong the item already held instead of replacing it.
            mApp.mSizeLong = ((pStats.dataSize + pStats.externalDataSize + pStats.cacheSize) / 1024) + mApp.mSizeLong;
            // The last app's result publishes the whole list
            if (mCount == 0 || mPos == mCount - 1) {
                Object[] models = new Object[fAppBelowO.size()];
                for (int i = 0; i < fAppBelowO.size(); i++) {
                    models[i] = fAppBelowO.get(i);
                }
                InterfaceUtils.sendEvent("APP_DATA", models);
            }
        }
    }

    /**
     * Groups files under their parent folders. The first loop gathers distinct parent folders in
     * first-seen order and skips any that no longer exist. The second emits each folder, retyped
     * "PARENT", followed by its files. The folder's mChilds counts those files, and its mSizeLong
     * adds their sizes to its own KiB. Matched files are removed from lFile, so the caller's list
     * shrinks, and files whose folder was skipped remain there but not in the result. Example:
     * [/a/x, /b/y, /a/z] gives [/a, /a/x, /a/z, /b, /b/y] and leaves lFile empty.
     */
    public static ArrayList<ItemModel> getFolderFile(ArrayList<ItemModel> lFile) {
        ArrayList<String> folderPath = new ArrayList<>();
        ArrayList<ItemModel> data = new ArrayList<>();
        ArrayList<ItemModel> result = new ArrayList<>();
        for (ItemModel file : lFile) {
            if (file.mPath != null) {
                File f = new File(file.mPath);
                String folder = f.getParent();
                if (folder != null) {
                    if (!folderPath.contains(folder)) {
                        folderPath.add(folder);
                        f = new File(folder);
                        ItemModel item = getItemFromFile(f);
                        if (item != null) {
                            data.add(item);
                        }
                    }
                }
            }
        }
        for (ItemModel folder : data) {
            folder.mType = "PARENT";
            result.add(folder);
            for (int i = 0; i < lFile.size(); i++) {
                File f = new File(lFile.get(i).mPath);
                String path = f.getParent();
                if (folder.mPath.equals(path)) {
                    folder.mChilds++;
                    folder.mSizeLong = folder.mSizeLong + lFile.get(i).mSizeLong;
                    result.add(lFile.get(i));
                    lFile.remove(i);
                    // Stepping back revisits the index that removal just filled with the next
                    // element.
                    i--;
                }
            }
        }
        return result;
    }
}
