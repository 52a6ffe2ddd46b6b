/*
 * Robolectric tests for the option screen, one per family of options: running apps, system cache
 * and data, SD card cache, file categories, uninstall and hide, and the check-all, row and icon
 * taps. Each test installs fake packages and files through TestUtils, starts the screen with an
 * Option extra and waits for it to load. Assertions read the adapter's models directly and drain
 * the intents the screen starts. Where the outcome depends on root, they branch on
 * Shell.SU.available.
 */
package com.pelvevex.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.TestUtils;

import eu.chainfire.libsuperuser.Shell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestUtils.sdcard();
        // The storage read permission is granted before any screen starts scanning.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The size callback answers for every installed app, this one included.
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        PackageStats sizes = new PackageStats(app.getPackageName());
        // The test app's own package is registered again with 1 MB of code and 1 MB of data, so
        // the size query has an answer for it too.
        sizes.codeSize = sizes.dataSize = 1 << 20;
        shadowOf(app.getPackageManager()).addPackage(self, sizes);
    }

    /**
     * Starts the option screen as ReplaceTo.mainPage does and waits until its list has loaded.
     */
    private MainActivity start(String option, int meter) throws InterruptedException {
        // The Option extra selects which list the screen builds.
        Intent intent = new Intent(app, MainActivity.class).putExtra("Option", option);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitLoaded(main, meter);
        return main;
    }

    private static void waitLoaded(MainActivity main, int meter) throws InterruptedException {
        // The meter's background is an AnimationDrawable while a load runs, so its disappearance
        // marks the end of loading.
        TestUtils.waitUntil(() -> !(main.findViewById(meter).getBackground() instanceof AnimationDrawable));
    }

    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < main.mAdapter.getCount(); i++) {
            names.add(main.mAdapter.getItem(i).mAppName);
        }
        // Sorted in natural string order so the comparison ignores scan order; rows() keeps list
        // order instead.
        names.sort(null);
        return names;
    }

    /**
     * Name, size and check of each row, in list order.
     */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < main.mAdapter.getCount(); i++) {
            AppModel model = main.mAdapter.getItem(i);
            // Example: "App com.example.notes 20KB true", where the size is the model's display
            // string.
            rows.add(model.mAppName + " " + model.mSize + " " + model.mIsCheck);
        }
        return rows;
    }

    private static View row(MainActivity main, int position) {
        ListView lv = main.findViewById(R.id.lv);
        // A fresh row view comes from the adapter, not the one on screen, yet its handlers act on
        // the same model.
        return main.mAdapter.getView(position, null, lv);
    }

    @Test
    public void optionPopupRestartsTheScreenWithThePickedOption() throws Exception {
        MainActivity main = start("Running Apps", R.id.tvRamPercent);
        assertEquals("Running Apps", ((TextView) main.findViewById(R.id.tvOption)).getText().toString());
        main.findViewById(R.id.tvOption).performClick();
        // Tapping the option label shows a QuickAction popup whose tracks group holds 10 option
        // rows.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup tracks = popup.getContentView().findViewById(com.pelvevex.ninexgenlibs.R.id.tracks);
        assertEquals(10, tracks.getChildCount());

        // Row 3 is System Data: the tap dismisses the popup, stores the option, finishes this
        // screen and starts it again with the new extra.
        tracks.getChildAt(3).performClick();
        assertFalse(popup.isShowing());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("System Data", next.getStringExtra("Option"));
        assertEquals("System Data", Utils.getStringPreferences(app, "Option"));
    }

    @Test
    public void runningAppsListsWhatTheHostGivesAndKillsTheChecked() throws Exception {
        MainActivity main = start("Running Apps", R.id.tvRamPercent);
        // Robolectric's host has no Android app processes, so the list holds what the host gives.
        int running = new RunningApps(app).startGetApp().size();
        assertEquals(running, main.mAdapter.getCount());
        assertTrue(((TextView) main.findViewById(R.id.tvRamPercent)).getText().toString().endsWith("%"));

        main.findViewById(R.id.tvAction).performClick();
        // Right after the tap the meter animates again, which shows that the action started a
        // reload.
        assertTrue(main.findViewById(R.id.tvRamPercent).getBackground() instanceof AnimationDrawable);
        waitLoaded(main, R.id.tvRamPercent);
        assertEquals(running, main.mAdapter.getCount());
    }

    @Test
    public void systemCacheAndDataListAppsBySizeAndClearTheChecked() throws Exception {
        TestUtils.installApp("com.example.notes", 1 << 20, 2 << 20, 20 << 10, false);
        // These pairs bracket the lists' size cut-offs: tiny's 19 KB cache and data stay out of
        // both lists, while notes' 20 KB cache gets in; syssmall's 199 KB data stays out, while
        // sysbig's 200 KB gets in.
        TestUtils.installApp("com.example.tiny", 0, 19 << 10, 19 << 10, false);
        TestUtils.installApp("com.example.sysbig", 0, 200 << 10, 30 << 10, true);
        TestUtils.installApp("com.example.syssmall", 0, 199 << 10, 0, true);
        // 1000 total and 500 free blocks give the 50% and the "2MB / 4MB" asserted below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        // Installed apps come before system apps; System Data leaves system apps unchecked.
        String[][] options = {{"System Cache", "App com.example.notes 20KB true", "App com.example.sysbig 30KB true"},
                {"System Data", "App com.example.notes 2MB true", "App com.example.sysbig 200KB false"}};
        for (String[] option : options) {
            MainActivity main = start(option[0], R.id.tvInStoragePercent);
            assertEquals("2MB / 4MB", ((TextView) main.findViewById(R.id.tvInStorageSize)).getText().toString());
            assertEquals("50%", ((TextView) main.findViewById(R.id.tvInStoragePercent)).getText().toString());
            // The option name is the assert message, so a failure names the screen that differed.
            assertEquals(option[0], Arrays.asList(option).subList(1, 3), rows(main));
            ShadowToast.reset();
            main.findViewById(R.id.tvAction).performClick();
            waitLoaded(main, R.id.tvInStoragePercent);
            // With root the checked apps are cleared through su; without, app settings open.
            List<String> opened = new ArrayList<>();
            // Every started intent is drained and the data strings sorted, so the check ignores
            // start order and leaves nothing for the next option.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened.add(next.getDataString());
            }
            opened.sort(null);
            if (Shell.SU.available()) {
                assertEquals(Arrays.asList(), opened);
            } else if (option[0].equals("System Cache")) {
                assertEquals(Arrays.asList("package:com.example.notes", "package:com.example.sysbig"), opened);
            } else {
                assertEquals(Arrays.asList("package:com.example.notes"), opened);
                assertEquals("Device need to root to clean", ShadowToast.getTextOfLatestToast());
            }
            // Both rows remain in the list after the action, whichever branch ran.
            assertEquals(2, main.mAdapter.getCount());
        }
    }

    /**
     * Refuses the hidden size query, as Android does for apps that target O or later.
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class RefusingSizeShadow extends ShadowApplicationPackageManager {
        @Implementation
        protected void getPackageSizeInfoAsUser(String packageName, int userId, IPackageStatsObserver observer) {
            // Every size query throws, so the screen must still finish loading with no rows.
            throw new UnsupportedOperationException("getPackageSizeInfoAsUser");
        }
    }

    @Test
    @Config(shadows = RefusingSizeShadow.class)
    public void appListsEndLoadingWhenEverySizeQueryIsRefused() throws Exception {
        TestUtils.installApp("com.example.notes", 1 << 20, 2 << 20, 20 << 10, false);
        // start() returning means loading ended even with all size queries refused; Uninstall gets
        // the same check, with its Option also stored in preferences first.
        assertEquals(0, start("System Cache", R.id.tvInStoragePercent).mAdapter.getCount());
        Utils.setStringPreferences(app, "Option", "Uninstall");
        assertEquals(0, start("Uninstall", R.id.tvStoragePercent).mAdapter.getCount());
    }

    @Test
    public void sdCardCacheListsAppCachesAndDeletesThem() throws Exception {
        TestUtils.installApp("com.example.notes", 1 << 20, 0, 0, false);
        // A 2048-byte file one folder below the app's external cache becomes the row's 2KB size.
        File cached = TestUtils.file("Android/data/com.example.notes/cache/img/a.tmp", 2048);
        // 1000 total and 250 free blocks mean 75% used, shown both as text and as the progress
        // value.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        MainActivity main = start("SDCard Cache", R.id.tvStoragePercent);
        assertEquals("3MB / 4MB", ((TextView) main.findViewById(R.id.tvStorageSize)).getText().toString());
        assertEquals("75%", ((TextView) main.findViewById(R.id.tvStoragePercent)).getText().toString());
        assertEquals(75, ((ProgressBar) main.findViewById(R.id.pbStorage)).getProgress());
        assertEquals(Arrays.asList("App com.example.notes"), names(main));
        assertEquals("2KB", main.mAdapter.getItem(0).mSize);

        main.findViewById(R.id.tvAction).performClick();
        waitLoaded(main, R.id.tvStoragePercent);
        // The contents of the cache folder go while the folder itself stays, and the row leaves
        // the list.
        assertFalse(cached.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.notes/cache").exists());
        assertEquals(0, main.mAdapter.getCount());
    }

    @Test
    public void fileOptionsListTheirFilesAndDeleteTheChecked() throws Exception {
        TestUtils.file("top.bin", 10);
        TestUtils.file("Stuff/blob.dat", 10);
        TestUtils.file("DCIM/kept.dat", 10);
        TestUtils.file("x.apk", 10);
        TestUtils.file("a.zip", 10);
        new File(Environment.getExternalStorageDirectory(), "Empty").mkdirs();
        TestUtils.file("Movies/v.mp4", 10);
        TestUtils.file("DCIM/p.png", 10);
        TestUtils.file("Music/s.mp3", 10);
        TestUtils.file("Docs/d.docx", 10);
        TestUtils.file("Docs/r.pdf", 10);
        // Expected names, sorted, for each option, run in this order. DCIM/kept.dat is in none of
        // these lists, which the final assertion relies on.
        String[][] options = {
                {"Residual Junk Files", "blob.dat", "top.bin"},
                {"APK Folder", "Empty", "Stuff", "a.zip", "x.apk"},
                {"Media", "p.png", "s.mp3", "v.mp4"},
                {"Document", "d.docx", "r.pdf"}};
        for (String[] option : options) {
            MainActivity main = start(option[0], R.id.tvStoragePercent);
            List<String> expected = Arrays.asList(option).subList(1, option.length);
            assertEquals(option[0], expected, names(main));

            // The first row is unchecked by a tap and survives the action; the junk step leaves
            // Stuff an empty folder.
            AppModel kept = main.mAdapter.getItem(0);
            // Tapping the row turns its check off; the other rows stay checked as loaded.
            row(main, 0).performClick();
            main.findViewById(R.id.tvAction).performClick();
            // A count of 1 shows the checked rows were removed; loading is then awaited, since the
            // reload may still be running.
            TestUtils.waitUntil(() -> main.mAdapter.getCount() == 1);
            waitLoaded(main, R.id.tvStoragePercent);
            assertEquals(option[0], Arrays.asList(kept.mAppName), names(main));
            assertTrue(new File(kept.mPath).exists());
            // The test deletes the survivor itself, so later options see only what the earlier
            // actions left.
            new File(kept.mPath).delete();
        }
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/kept.dat").exists());
    }

    @Test
    public void uninstallAndHideListAppsAndActOnTheChecked() throws Exception {
        TestUtils.installApp("com.example.notes", 1 << 10, 0, 0, false);
        TestUtils.installApp("com.example.empty", 0, 0, 0, false);
        TestUtils.installApp("com.example.sysbig", 5000 << 10, 0, 0, true);
        TestUtils.installApp("com.example.syssmall", 4999 << 10, 0, 0, true);
        // notes has 1 KB, empty has nothing, and the two system apps have 5000 KB and 4999 KB,
        // with syssmall disabled.
        app.getPackageManager().setApplicationEnabledSetting("com.example.syssmall", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Utils.setStringPreferences(app, "Option", "Uninstall");
        MainActivity uninstall = start("Uninstall", R.id.tvStoragePercent);
        // Uninstall lists notes and sysbig but neither empty nor syssmall; 5000 KB shows as 5MB,
        // and the rows start unchecked, so Check all is offered.
        assertEquals(Arrays.asList("App com.example.notes 1KB false", "App com.example.sysbig 5MB false"), rows(uninstall));
        assertEquals("Check all", ((TextView) uninstall.findViewById(R.id.tvSelectAll)).getText().toString());
        row(uninstall, 0).performClick();
        uninstall.findViewById(R.id.tvAction).performClick();
        // Only the tapped row is checked, so exactly one delete intent is started, for notes.
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.notes", delete.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Hide App keeps small system apps and checks the hidden ones.
        Utils.setStringPreferences(app, "Option", "Hide App");
        MainActivity hide = start("Hide App", R.id.tvStoragePercent);
        // syssmall's 4999 KB also displays as 5MB.
        assertEquals(Arrays.asList("App com.example.notes 1KB false", "App com.example.sysbig 5MB false",
                "App com.example.syssmall 5MB true"), rows(hide));
        // Tapping notes checks it, so the action has an app to act on.
        row(hide, 0).performClick();
        ShadowToast.reset();
        hide.findViewById(R.id.tvAction).performClick();
        // The su check runs off the UI thread: the tap neither waits for it nor answers at once.
        assertFalse(hide.findViewById(R.id.tvStoragePercent).getBackground() instanceof AnimationDrawable);
        assertNull(ShadowToast.getLatestToast());
        if (Shell.SU.available()) {
            // After the root path finishes, the list reloads and still holds all three apps.
            TestUtils.waitUntil(() -> "To show app, uncheck and tap clean".equals(ShadowToast.getTextOfLatestToast()));
            waitLoaded(hide, R.id.tvStoragePercent);
            assertEquals(3, hide.mAdapter.getCount());
        } else {
            TestUtils.waitUntil(() -> "Device need to root to hide app".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void checkAllRowTapsAndIconTaps() throws Exception {
        File video = TestUtils.file("Movies/v.mp4", 10);
        TestUtils.file("Music/s.mp3", 10);
        MainActivity media = start("Media", R.id.tvStoragePercent);
        TextView selectAll = media.findViewById(R.id.tvSelectAll);
        // Media rows start checked, so the label offers Uncheck all; each tap flips every row and
        // the label.
        assertEquals("Uncheck all", selectAll.getText().toString());
        selectAll.performClick();
        assertEquals("Check all", selectAll.getText().toString());
        assertFalse(media.mAdapter.getItem(0).mIsCheck || media.mAdapter.getItem(1).mIsCheck);
        selectAll.performClick();
        assertTrue(media.mAdapter.getItem(0).mIsCheck && media.mAdapter.getItem(1).mIsCheck);

        View row = row(media, 0);
        // The check icon and the row body both toggle the same model's check.
        row.findViewById(R.id.imgGAIconCheck).performClick();
        assertFalse(media.mAdapter.getItem(0).mIsCheck);
        row.performClick();
        assertTrue(media.mAdapter.getItem(0).mIsCheck);

        // Row order is not fixed, so the video row is found by its path.
        int videoRow = media.mAdapter.getItem(0).mPath.equals(video.getPath()) ? 0 : 1;
        row(media, videoRow).findViewById(R.id.imgGAAppIcon).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A file row's icon opens the file through the app's content provider, typed from its
        // extension.
        assertEquals(Uri.parse("content://com.pelvevex.cleaner.provider/external/Movies/v.mp4"), open.getData());
        assertEquals("video/mp4", open.getType());

        TestUtils.installApp("com.example.notes", 1 << 20, 0, 0, false);
        TestUtils.file("Android/data/com.example.notes/cache/a.tmp", 2048);
        MainActivity sdCard = start("SDCard Cache", R.id.tvStoragePercent);
        // An app row's icon opens that app's details settings instead.
        row(sdCard, 0).findViewById(R.id.imgGAAppIcon).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.notes", info.getDataString());
    }
}
