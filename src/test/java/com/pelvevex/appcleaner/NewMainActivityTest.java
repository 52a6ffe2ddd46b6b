/*
 * Drives the main cleaning screen under Robolectric, with TestUtils.sdcard() run before each test.
 * The tests check the storage and RAM meters, the category rows a scan fills, the guide dialogs,
 * cleaning, the rating prompt and the exit by back press. Shared helpers do the plumbing:
 * startScanned builds the screen and polls until scanning settles, row finds a category row by its
 * title, and holdScans with scanTask let a test freeze the AsyncTask serial queue and then reach
 * the screen's private scan task. Tests that hold the queue release it in a finally block, so a
 * failed step cannot leave later tasks blocked.
 */
package com.pelvevex.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.pelvevex.adapter.NewMainAdapter;
import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.NewMainModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.DataUtils;
import com.pelvevex.util.TestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestUtils.sdcard();
    }

    /**
     * Starts the main screen and waits until the file scan and the app-data pass are over.
     */
    static ActivityController<NewMainActivity> startScanned() throws InterruptedException {
        // setup() runs create, start and resume, which starts the scanning; results arrive after
        // it returns, hence the polling wait below.
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity main = controller.get();
        RecyclerView rvMain = main.findViewById(R.id.rvMain);
        TestUtils.waitUntil(() -> {
            // First gate: the clean-now card must already be visible.
            if (main.findViewById(R.id.cvCleanNow).getVisibility() != View.VISIBLE) return false;
            for (View row : TestUtils.rows(rvMain)) {
                View loading = row.findViewById(R.id.pbLoading);
                // A row counts as still busy only when it has both a switch and a visible spinner,
                // so a spinner on a row without a switch never holds up the wait.
                if (loading != null && loading.getVisibility() == View.VISIBLE && row.findViewById(R.id.sSwitch) != null) return false;
            }
            return true;
        });
        return controller;
    }

    /**
     * Keeps AsyncTask's serial queue busy until the latch is counted down, so a scan started
     * meanwhile waits.
     */
    private static CountDownLatch holdScans() {
        CountDownLatch hold = new CountDownLatch(1);
        // The queued task blocks on the latch, and this executor runs one task at a time, so any
        // AsyncTask started afterwards with plain execute() stays queued until countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        return hold;
    }

    private static AsyncTask<?, ?, ?> scanTask(NewMainActivity main) throws Exception {
        // Reads the private field mMainTask by reflection; renaming that field breaks this helper
        // at runtime, not at compile time.
        Field task = NewMainActivity.class.getDeclaredField("mMainTask");
        task.setAccessible(true);
        return (AsyncTask<?, ?, ?>) task.get(main);
    }

    static View row(Activity activity, String title) {
        for (View row : TestUtils.rows(activity.findViewById(R.id.rvMain))) {
            TextView tvTitle = row.findViewById(R.id.tvTitle);
            // contentEquals compares against the CharSequence itself, so styled text still
            // matches; the first matching row is returned.
            if (tvTitle != null && title.contentEquals(tvTitle.getText())) return row;
        }
        // Failing with the title names the missing category in the test report.
        throw new AssertionError("no row " + title);
    }

    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The swipe gesture is not simulated; calling the registered listener runs the same
        // refresh path, and mListener is the private SwipeRefreshLayout field holding it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void metersShowUsedTotalPercentAndColour() {
        // 1000 blocks with 250 available leaves 750 used, so the percent reads 75% and the card is
        // orange; at Robolectric's 4096-byte blocks that is about 3MB used of 4MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With no available memory all RAM counts as used: used equals total, the percent is 100%
        // and the card is red.
        memory.availMem = 0;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();

        assertEquals("3MB", ((TextView) main.findViewById(R.id.tvUseStorage)).getText().toString());
        assertEquals("4MB", ((TextView) main.findViewById(R.id.tvStorageSize)).getText().toString());
        assertEquals("75%", ((TextView) main.findViewById(R.id.tvStoragePercent)).getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.organge),
                ((CardView) main.findViewById(R.id.cvInStorage)).getCardBackgroundColor().getDefaultColor());

        // The expected total comes from the same converter the screen uses, so the test does not
        // depend on the host's RAM size.
        String total = AppCleanerUtils.convertKBToGB(AppCleanerUtils.getTotalRam());
        assertEquals(total, ((TextView) main.findViewById(R.id.tvRamSize)).getText().toString());
        assertEquals(total, ((TextView) main.findViewById(R.id.tvUseRam)).getText().toString());
        assertEquals("100%", ((TextView) main.findViewById(R.id.tvRamPercent)).getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.red),
                ((CardView) main.findViewById(R.id.cvRam)).getCardBackgroundColor().getDefaultColor());
        // The host has no second storage volume, so the SD card meter keeps its place empty.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cvExtcard).getVisibility());
    }

    @Test
    public void scanListsEachCategoryWithItemsAndRefreshes() throws Exception {
        // The 60MB zip is counted three times below, as a large file, an other file and a
        // download; the PDF is the second download file.
        TestUtils.file("Movies/clip.mp4", 4 * 1024);
        TestUtils.file("Download/report.pdf", 8 * 1024);
        TestUtils.file("Download/big.zip", 60 * 1024 * 1024);
        new File(Environment.getExternalStorageDirectory(), "Empty").mkdirs();
        // 2<<20, 3<<20 and 1<<20 are 2MB, 3MB and 1MB; the uninstall row expects their sum, 6MB.
        TestUtils.installApp("com.example.browser", 2 << 20, 3 << 20, 1 << 20, false);
        // Makes this package a handler of an http VIEW intent; the browser-history row expects
        // this one app.
        TestUtils.resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")), "com.example.browser", "Browser");

        File photo = TestUtils.picture("DCIM/photo.png");

        NewMainActivity main = startScanned().get();
        // The hidden ad row under the note takes no height; the photo's row shows its thumbnail.
        int adRows = 0;
        for (View row : TestUtils.rows(main.findViewById(R.id.rvMain))) {
            if (row.findViewById(R.id.mainAds) != null) {
                assertEquals(0, row.getHeight());
                adRows++;
            }
        }
        // Exactly one ad row is expected in the list.
        assertEquals(1, adRows);
        ImageView thumbnail = row(main, "PHOTO").findViewById(R.id.imgFile);
        // The thumbnail loads asynchronously, so the test polls for a drawable.
        TestUtils.waitUntil(() -> thumbnail.getDrawable() != null);
        // Row texts come from SplashActivity's strings or DataUtils' table, which differ in case.
        String rows = TestUtils.rowsText(main.findViewById(R.id.rvMain)).toLowerCase();
        assertTrue(rows, rows.contains("browser history: 1 apps using 1024kb storage\n"));
        assertTrue(rows, rows.contains("app data: 1 apps using 4mb storage data\n"));
        assertTrue(rows, rows.contains("app cache: 1 apps using 1024kb storage cache\n"));
        assertTrue(rows, rows.contains("device junk: 1 junk files, using"));
        assertTrue(rows, rows.contains("large files: 1 large files, using 60mb storage\n"));
        assertTrue(rows, rows.contains("video: 1 video files, using 4kb storage\n"));
        assertTrue(rows, rows.contains("document: 1 document files, using 8kb storage\n"));
        assertTrue(rows, rows.contains("other files: 1 other files, using 60mb storage\n"));
        assertTrue(rows, rows.contains("download files: 2 files in folder, using 60mb storage\n"));
        assertTrue(rows, rows.contains("hide apps: 1 apps can be hidden 2mb\n"));
        assertTrue(rows, rows.contains("uninstall apps: 1 installed apps, using 6mb storage\n"));
        // No audio file exists yet, so the audio row is absent until the refresh below.
        assertFalse(rows, rows.contains("audio"));
        assertFalse(rows, rows.contains("clear memory"));
        // App data, junk, video, document and other files: 4MB + 4KB + 8KB + 60MB and the empty folder
        assertEquals("64MB can be cleaned", ((TextView) main.findViewById(R.id.tvNote)).getText().toString());

        // Created after the first scan, so only a refresh can find it.
        TestUtils.file("Music/song.mp3", 16 * 1024);
        pullToRefresh(main.findViewById(R.id.swipeRefreshLayout));
        // The refresh reruns the scan asynchronously, so the test waits for the new audio row
        // instead of checking at once.
        TestUtils.waitUntil(() -> TestUtils.rowsText(main.findViewById(R.id.rvMain)).contains("AUDIO: 1 audio files, using 16KB storage\n"));
    }

    @Test
    public void mainAdapterKeepsItsOwnListPassedBackAfterAnEdit() {
        // Passes the same list object twice, removing an item between the calls; the adapter must
        // end up with exactly that list's remaining rows.
        NewMainAdapter adapter = new NewMainAdapter();
        ArrayList<NewMainModel> rows = DataUtils.getRawMainItem();
        adapter.addAllData(rows);
        rows.remove(0);
        adapter.addAllData(rows);
        assertEquals(rows.size(), adapter.getItemCount());
        // Keeps the count check from passing as 0 equals 0.
        assertTrue(rows.size() > 0);
    }

    @Test
    public void closingTheScreenDuringTheScanLeavesItAlone() throws Exception {
        // The scan waits in AsyncTask's serial queue until the screen has closed.
        CountDownLatch hold = holdScans();
        AsyncTask<?, ?, ?> scan;
        ActivityController<NewMainActivity> controller;
        try {
            controller = Robolectric.buildActivity(NewMainActivity.class).setup();
            // The task is read before destroy so its status can still be polled afterwards.
            scan = scanTask(controller.get());
            controller.pause().stop().destroy();
        } finally {
            // Releasing in finally keeps the shared serial executor from staying blocked if setup
            // throws.
            hold.countDown();
        }
        TestUtils.waitUntil(() -> scan.getStatus() == AsyncTask.Status.FINISHED);
        // The card stays hidden, so the late scan result was not applied to the closed screen.
        assertEquals(View.GONE, controller.get().findViewById(R.id.cvCleanNow).getVisibility());
    }

    @Test
    public void scanResultsReachTheRowsOnlyOnTheUiThread() throws Exception {
        // The UI thread removes rows from the same list, so the background pass leaves it alone.
        TestUtils.file("Movies/clip.mp4", 4 * 1024);
        // Holding the queue makes sure the scan has not run before setup returns.
        CountDownLatch hold = holdScans();
        NewMainActivity main;
        try {
            main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        } finally {
            hold.countDown();
        }
        // get() blocks until the background work ends but does not run the main looper, so its
        // results have not been delivered yet.
        scanTask(main).get();
        for (NewMainModel row : main.mMainItem) {
            assertFalse(row.mType, row.mLoaded);
        }
        // Idling the main looper delivers the results; only then do the rows show the video count.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(TestUtils.rowsText(main.findViewById(R.id.rvMain)).contains("VIDEO: 1 video files"));
    }

    @Test
    public void usageAccessGuideOpensSettingsAndComingBackRunsAppDataPass() throws Exception {
        // Denies usage access for this app, so the screen shows the usage-access guide instead of
        // counting app data.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        TestUtils.installApp("com.example.notes", 2 << 20, 3 << 20, 1 << 20, false);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Polls for the dialog carrying the never-show switch, so an earlier dialog such as the
        // rating prompt is skipped.
        TestUtils.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.sNeverShowThis) != null);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("How to show app data", text(guide, R.id.tvTitle));
        assertTrue(TestUtils.rowsText(main.findViewById(R.id.rvMain)).contains("APP DATA: 0 apps using\n"));

        guide.findViewById(R.id.btnOK).performClick();
        // OK starts the usage-access settings for a result; feeding RESULT_OK back makes the
        // screen count app data again.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        TestUtils.waitUntil(() -> TestUtils.rowsText(main.findViewById(R.id.rvMain)).contains("APP DATA: 1 apps using 4MB storage data\n"));
    }

    @Test
    public void drawerEntriesOpenTheirGuidesAndNeverShowIsRemembered() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The drawer opens with an animation; 20 rounds of 50 ms looper time, one second in all,
        // each drawing a frame, let it finish before the visibility check.
        main.findViewById(R.id.imgMenu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));

        NavigationView nav = main.findViewById(R.id.nav_view);
        // Entries and titles are parallel arrays: each menu entry must open the guide whose title
        // is at the same index.
        int[] entries = {R.id.how_to_detect_app_data, R.id.how_to_clean_data, R.id.how_to_clean_cache};
        String[] titles = {"How to show app data", "How to clean app data", "How to clean app cache"};
        for (int i = 0; i < entries.length; i++) {
            nav.getMenu().performIdentifierAction(entries[i], 0);
            assertEquals(titles[i], text(ShadowDialog.getLatestDialog(), R.id.tvTitle));
        }
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.sNeverShowThis)).setChecked(true);
        // Checking the switch in the last guide, cleaning cache, stores true under
        // GUILD_CLEAN_CACHE at once.
        assertTrue(Utils.getBooleanPreferences(context, "GUILD_CLEAN_CACHE"));
        nav.getMenu().performIdentifierAction(R.id.how_to_clean_cache, 0);
        // Reopening the same guide shows the switch checked, read back from that preference.
        assertTrue(((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.sNeverShowThis)).isChecked());
    }

    @Test
    public void cleanNowAsksOnSwitchThenCleansChosenRows() throws Exception {
        // Both files are 4KB, but only the video category is switched on, so only the clip may be
        // deleted.
        File clip = TestUtils.file("Movies/clip.mp4", 4 * 1024);
        File song = TestUtils.file("Music/song.mp3", 4 * 1024);
        NewMainActivity main = startScanned().get();

        row(main, "VIDEO").findViewById(R.id.sSwitch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Cancel leaves the switch off and the Videos preference false.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(((android.widget.Checkable) row(main, "VIDEO").findViewById(R.id.sSwitch)).isChecked());
        assertFalse(Utils.getBooleanPreferences(context, "Videos"));

        row(main, "VIDEO").findViewById(R.id.sSwitch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertTrue(Utils.getBooleanPreferences(context, "Videos"));

        // Clean now opens a progress dialog; the video row disappears once its files are cleaned.
        main.findViewById(R.id.cvCleanNow).performClick();
        Dialog clean = ShadowDialog.getLatestDialog();
        TestUtils.waitUntil(() -> !TestUtils.rowsText(main.findViewById(R.id.rvMain)).contains("VIDEO"));
        assertFalse(clip.exists());
        assertTrue(song.exists());
        // The dialog ends at 100% and reports the one 4KB file; the audio row stays because its
        // switch was never turned on.
        assertEquals("100%", text(clean, R.id.tvTittle));
        assertEquals("clean: 1 files\nclean 4KB storage", text(clean, R.id.tvStatus));
        assertTrue(TestUtils.rowsText(main.findViewById(R.id.rvMain)).contains("AUDIO"));
    }

    @Test
    public void ratingPromptUntilRatedAndBackTwiceLeaves() {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity main = controller.get();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rating", shadowOf(rating).getTitle().toString());
        // One prompt at a time: a resume while it shows adds none; once closed, the next asks again.
        controller.pause().resume();
        assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());
        // The negative button closes the prompt without rating, so the next resume asks again with
        // a new dialog.
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertNotSame(rating, ShadowAlertDialog.getLatestAlertDialog());

        rating = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the store page for this package; after that a resume adds no
        // prompt, so the latest dialog is still this one.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.pelvevex.cleaner", shadowOf(main).getNextStartedActivity().getDataString());
        controller.pause().resume();
        assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());

        // With the clock 3 seconds on, the first back press only shows the toast and keeps the
        // screen open; a second press right after finishes it.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
