/*
 * Static helpers for a cleaner screen. They look up app icons, labels, flags and enabled state
 * through PackageManager, stop packages and check running services through ActivityManager, and
 * measure RAM, folder trees and storage volumes. Sizes come in mixed units: the RAM helpers return
 * kilobytes, which convertKBToGB turns into a display string, while the storage helpers return
 * bytes from StatFs and fall back to 1 when the query fails. getExtSdCardPath looks for a second
 * volume first among the app's external files directories, and otherwise by parsing the output of
 * the mount command. No state is kept between calls.
 */
package com.pelvevex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import com.pelvevex.libs.utils.FileUtils;
import com.pelvevex.model.AppModel;
import com.pelvevex.model.ItemModel;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AppCleanerUtils {

    /**
     * Returns null instead of throwing when the package is unknown or loading the drawable runs
     * out of memory.
     */
    public static Drawable getAppIcon(Context context, String packagename) {
        try {
            return context.getPackageManager().getApplicationIcon(packagename);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Prefers a drawable already held by a matching entry in services, so a stored icon avoids
     * another PackageManager load; otherwise falls back to the single-package lookup, which can
     * return null.
     */
    public static Drawable getAppIcon(Context context, ArrayList<ItemModel> services,
                                      String packageName) {
        for (ItemModel item : services) {
            if (item.mPagekageName.equals(packageName) && item.mDrawable != null) {
                return item.mDrawable;
            }
        }
        return getAppIcon(context, packageName);
    }

    public static String getAppName(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {

            info = packageManager.getApplicationInfo(packagename, 0);
        } catch (Exception e) {
        }
        // Falls back to the literal "unknown" when the package cannot be resolved; the label
        // itself is cast to String.
        return (String) (info != null ? packageManager.getApplicationLabel(info) : "unknown");
    }

    /**
     * Takes kilobytes and picks the unit by size: 3145728 KB is 3.0 GB and prints "3.00GB"; 512000
     * KB is about 0.488 GB, scaled by 1024 to "500MB"; anything at or below 0.001 GB (about 1048
     * KB), e.g. 800 KB, prints as "800KB" with no decimals.
     */
    @SuppressWarnings("ConstantConditions")
    public static String convertKBToGB(long sizeKB) {
        double sizeGB = ((double) sizeKB) / (1024 * 1024);
        DecimalFormat decimalFormatGB = new DecimalFormat("0.00");
        DecimalFormat decimalFormatMB = new DecimalFormat("0");
        if (sizeGB >= 1) {
            return decimalFormatGB.format(sizeGB).concat("GB");
        } else if (sizeGB < 1 && sizeGB > 0.001) {
            sizeGB = sizeGB * 1024;
            return decimalFormatMB.format(sizeGB).concat("MB");
        } else {
            return decimalFormatMB.format(sizeKB).concat("KB");
        }
    }

    /**
     * Any lookup failure, including a package that is not installed, returns true, so unknown
     * names are reported as system packages.
     */
    public static boolean isSystemPackage(Context context, String processName) {
        ApplicationInfo applicationInfo;
        int flags;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(processName, 0);
            flags = applicationInfo.flags;
        } catch (Exception exp) {
            return true;
        }

        return ((flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Asks the system to restart the package and then kill its background processes; a
     * NullPointerException from either call is swallowed and nothing is reported back.
     */
    public static void killProcess(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            try {
                activityManager.restartPackage(processName);
                activityManager.killBackgroundProcesses(processName);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Returns available memory in kilobytes (bytes divided by 1024), the same unit as getTotalRam
     * and convertKBToGB; if the service is missing, MemoryInfo keeps its default of 0.
     */
    public static long getAvailableRam(Context c) {
        ActivityManager am = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mInfo);
        }
        return (mInfo.availMem / 1024);
    }

    /**
     * Reads only the first line of /proc/meminfo and returns the number on it in kilobytes; 1000
     * is returned if reading or parsing fails.
     */
    public static synchronized long getTotalRam() {
        RandomAccessFile reader;
        String load;
        long totRam = 1000L;

        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            reader.close();
            // Example: "MemTotal:        3882416 kB" is cut at " kB", then split on spaces, and
            // the last piece, "3882416", is parsed.
            String[] size = load.split(" kB")[0].split(" ");
            totRam = Long.parseLong(size[size.length - 1]);
            totRam = Math.round(totRam);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return totRam;
    }

    /**
     * Sums the lengths of all files under dir recursively, in bytes; a missing directory, or one
     * whose listing returns null, contributes 0.
     */
    public static long getFolderSize(File dir) {

        long size = 0;
        if (dir.exists()) {
            File[] content = dir.getAbsoluteFile().listFiles();
            if (content != null) {

                for (File file : content) {
                    if (file.isDirectory()) {
                        size += getFolderSize(file);
                    } else {
                        size += file.length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Total bytes of the primary external storage, computed as block count times block size; the
     * int count is widened to long before multiplying, and any exception yields 1.
     */
    public static long getTotalExternalStorage() {
        long totalSize;
        long blockSize;
        int totalBlocks;
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdCard.getAbsolutePath());

            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();

            totalSize = (totalBlocks) * blockSize;
        } catch (Exception e) {
            return 1;
        }
        return totalSize;
    }

    /**
     * Same computation with the free block count, which includes blocks reserved for the system
     * rather than only those usable by apps; failures yield 1.
     */
    public static long getFreeExternalStorage() {
        long freeSize;
        long blockSize;
        int availableBlocks;

        try {
            File sdCard = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdCard.getAbsolutePath());

            blockSize = stat.getBlockSize();
            availableBlocks = stat.getFreeBlocks();

            freeSize = (availableBlocks) * blockSize;
        } catch (Exception e) {
            return 1;
        }
        return freeSize;
    }

    /**
     * Path-based versions of the two methods above; getTotalInternalStorage and
     * getFreeInternalStorage also route through them with the data directory.
     */
    public static long getTotalExtSdCard(String path) {
        long totalSize;
        long blockSize;
        int totalBlocks;
        try {

            StatFs stat = new StatFs(path);

            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();

            totalSize = (totalBlocks) * blockSize;
        } catch (Exception e) {
            return 1;
        }
        return totalSize;
    }

    public static long getFreeExtSdCard(String path) {
        long freeSize;
        long blockSize;
        int availableBlocks;

        try {

            StatFs stat = new StatFs(path);

            blockSize = stat.getBlockSize();
            availableBlocks = stat.getFreeBlocks();

            freeSize = (availableBlocks) * blockSize;
        } catch (Exception e) {
            return 1;
        }
        return freeSize;
    }

    /**
     * Each entry from getExternalFilesDirs looks like <volume>/Android/data/<package>/files;
     * taking the parent and removing the Android/data/<package> part leaves the volume root, e.g.
     * /storage/emulated/0/. Index 0 is the primary volume, so a second entry is returned as the
     * card path.
     */
    public static String getExtSdCardPath(Context c) {
        File[] list = ContextCompat.getExternalFilesDirs(c, null);

        ArrayList<File> rs = new ArrayList<>();
        for (File mList : list) {
            // A null entry, as for a volume that is not mounted, throws on getParent and is
            // skipped here.
            try {
                File file = new File(mList.getParent().replace(
                        "Android/data/" + c.getPackageName(), ""));

                rs.add(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rs.size() > 1)
            return rs.get(1).getPath();
        else {
            // Fallback when at most one volume was found: returns the first mount point that
            // differs from KeyUtils.SDCARD_PATH, or null if there is none.
            ArrayList<String> mountPointSdCard = getExternalMounts();
            if (mountPointSdCard.size() > 0) {
                for (String path : mountPointSdCard) {
                    if (!path.equals(KeyUtils.SDCARD_PATH)) {
                        return path;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs the shell mount command and reads its combined output and error stream only after the
     * process exits.
     */
    private static ArrayList<String> getExternalMounts() {
        ArrayList<String> out = new ArrayList<>();
        // Matches writable mounts whose line mentions vold and a common card filesystem, ignoring
        // case.
        String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
        StringBuilder s = new StringBuilder();
        try {
            Process p = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            p.waitFor();
            InputStream is = p.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                s.append(new String(buffer, 0, read));
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // parse output
        String[] lines = s.toString().split("\n");
        // Lines mentioning asec are skipped. From a matching line such as "/dev/block/vold/179:33
        // /storage/sdcard1 vfat rw,...", every space-separated token that starts with "/" and does
        // not contain "vold" is kept, here "/storage/sdcard1".
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches(reg)) {
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        if (part.startsWith("/"))
                            if (!part.toLowerCase(Locale.US).contains("vold"))
                                out.add(part);
                    }
                }
            }
        }
        return out;
    }

    /**
     * True when any running service belongs to packagename; Integer.MAX_VALUE asks for the full
     * list.
     */
    public static boolean isSeviceRunning(Context context, String packagename) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getPackageName().equals(packagename))

                return true;
        }
        return false;
    }

    /**
     * Exact-match check against a fixed list of package names; prefixes are not matched, so
     * "com.android.settings.extra" returns false.
     */
    public static boolean isKeepList(String packageName) {
        String[] keepList = {"com.pelvevex.cleaner", "com.android.settings","com.android.phone","android","system","com.android.launcher","com.android.systemui","com.android.providers.settings","com.google.android.gsf","com.google.android.gms"};
        for (int i = 0; i < keepList.length; i++) {
            if (keepList[i].equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the package's enabled flag; a package that cannot be found is reported as enabled.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        boolean appStatus;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            appStatus = ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            appStatus = true;
        }
        return appStatus;
    }

    /**
     * Tests whether a folder is writable by creating test.txt there and deleting it; only a
     * successful delete returns true, and any exception gives false.
     */
    static boolean isEditCard(String path) {
        File a = new File(path + "/test.txt");

        try {
            a.createNewFile();
            if (a.delete()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Installed apps first, then system apps, each largest first.
     */
    public static ArrayList<AppModel> arrangeList(ArrayList<AppModel> apps) {
        ArrayList<AppModel> installed = new ArrayList<>();
        ArrayList<AppModel> system = new ArrayList<>();
        for (AppModel app : apps) {
            // Only an mType of exactly "System app" goes to the system group; any other value,
            // including null, counts as installed.
            if ("System app".equals(app.mType)) {
                system.add(app);
            } else {
                installed.add(app);
            }
        }
        ExplorerUtils.sortItems(installed);
        ExplorerUtils.sortItems(system);
        installed.addAll(system);
        return installed;
    }

    /**
     * Empties the folder at path and keeps the folder.
     */
    public static void deleteFolderFile(String path) {
        FileUtils.deleteFolder(new File(path));
    }

    /**
     * Deletes the file at path, or the folder only when it is empty.
     */
    public static void deleteFile(String path) {
        FileUtils.deleteFiles(new File(path));
    }

    /**
     * True when name is not one of the folders in notJump.
     */
    public static boolean isJunk(String[] notJump, String name) {
        // An empty notJump array makes every name junk.
        for (String folder : notJump) {
            if (folder.equals(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bytes of the data partition, or 1 on failure.
     */
    public static long getTotalInternalStorage() {
        return getTotalExtSdCard(Environment.getDataDirectory().getAbsolutePath());
    }

    /**
     * Free bytes of the data partition, or 1 on failure.
     */
    public static long getFreeInternalStorage() {
        return getFreeExtSdCard(Environment.getDataDirectory().getAbsolutePath());
    }
}
