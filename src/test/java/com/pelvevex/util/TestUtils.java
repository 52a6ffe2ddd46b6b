package com.pelvevex.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.FileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Waits for AsyncTask work, and makes the files and apps that jobs read.
 */
public class TestUtils {
    /**
     * KeyUtils.SDCARD_PATH is read once per test run, while Robolectric gives each test a new
     * external storage directory; this points the test's directory at that path and empties it.
     */
    public static File sdcard() {
        File sdcard = new File(KeyUtils.SDCARD_PATH);
        FileUtils.deleteFolder(sdcard);
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(KeyUtils.SDCARD_PATH));
        return sdcard;
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A file of the given length under the external storage directory; its bytes take no space.
     */
    public static File file(String path, long bytes) throws IOException {
        File file = new File(KeyUtils.SDCARD_PATH, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    /**
     * An 8 by 8 PNG picture under the external storage directory.
     */
    public static File picture(String path) throws IOException {
        File file = file(path, 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Installs an app whose APK has apkBytes, with the given data and cache sizes, as both
     * StorageStatsManager and the package manager's size callback give them.
     */
    public static void installApp(String pkg, long apkBytes, long dataBytes, long cacheBytes, boolean system) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), pkg + ".apk");
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            out.setLength(apkBytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "App " + pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        PackageStats sizes = new PackageStats(pkg);
        sizes.codeSize = apkBytes;
        sizes.dataSize = dataBytes;
        sizes.cacheSize = cacheBytes;
        shadowOf(app.getPackageManager()).addPackage(info, sizes);
        StorageStats stats = new StorageStats();
        stats.codeBytes = apkBytes;
        stats.dataBytes = dataBytes;
        stats.cacheBytes = cacheBytes;
        shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    /**
     * Makes the package's activity answer the intent.
     */
    public static void resolve(Intent intent, String pkg, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * The rows a RecyclerView shows once laid out on a tall screen.
     */
    public static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /**
     * Title and detail of each main-screen row, one row a line.
     */
    public static String rowsText(RecyclerView rv) {
        StringBuilder text = new StringBuilder();
        for (View row : rows(rv)) {
            TextView title = row.findViewById(R.id.tvTitle);
            if (title != null) {
                text.append(title.getText()).append(": ").append(((TextView) row.findViewById(R.id.tvDetail)).getText()).append('\n');
            }
        }
        return text.toString();
    }
}
