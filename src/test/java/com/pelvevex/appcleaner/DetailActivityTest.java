/*
 * Robolectric tests that drive the detail page from a scanned main screen. Each test opens a
 * category through its row's action button, then checks grouping, selection counts, deletion,
 * swipe removal and refresh, and the settings, uninstall and hide intents that the app categories
 * start. Background work is awaited with TestUtils.waitUntil rather than fixed sleeps.
 */
package com.pelvevex.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.cleaner.R;
import com.pelvevex.util.TestUtils;

import eu.chainfire.libsuperuser.Shell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestUtils.sdcard();
    }

    /**
     * Taps the action of the main-screen row and starts the detail page it asks for.
     */
    private static DetailActivity openRow(NewMainActivity main, String title) {
        NewMainActivityTest.row(main, title).findViewById(R.id.btnAction).performClick();
        // getNextStartedActivity removes the intent it returns, so each openRow reads only the
        // page started by its own tap.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail page is built from that exact intent, so it gets whatever extras the row put
        // in.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void checkRow(DetailActivity detail, int position) {
        // Positions count the laid-out child rows, the ad row included; in the video case,
        // position 3 is the Movies folder because the ad sits at 2.
        List<View> rows = TestUtils.rows(detail.findViewById(R.id.rvMain));
        rows.get(position).findViewById(R.id.cbCheck).performClick();
    }

    @Test
    public void detailPageGroupsChecksCleansSwipesAndUpdatesMainRow() throws Exception {
        // The files are 12, 8, 4 and 1 KB; only the three mp4 files belong to VIDEO, which makes
        // the 24KB asserted below.
        File c = TestUtils.file("DCIM/c.mp4", 12 * 1024);
        File b = TestUtils.file("Movies/b.mp4", 8 * 1024);
        File a = TestUtils.file("Movies/a.mp4", 4 * 1024);
        File photo = TestUtils.file("DCIM/photo.jpg", 1024);
        ActivityController<NewMainActivity> mainController = NewMainActivityTest.startScanned();
        NewMainActivity main = mainController.get();
        final DetailActivity detail = openRow(main, "VIDEO");

        // Files come grouped under their folder, largest first, with the ad row at index 2.
        RecyclerView rvMain = detail.findViewById(R.id.rvMain);
        List<View> rows = TestUtils.rows(rvMain);
        // Six rows: the DCIM folder, c.mp4, the ad, the Movies folder, then b.mp4 and a.mp4.
        assertEquals(6, rvMain.getAdapter().getItemCount());
        assertEquals("DCIM (1)", ((TextView) rows.get(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("c.mp4", ((TextView) rows.get(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Movies (2)", ((TextView) rows.get(3).findViewById(R.id.tvName)).getText().toString());
        assertEquals("3 files - 24KB", text(detail, R.id.tvDetail));
        assertEquals("DELETE FILE", text(detail, R.id.btnAction));

        // Select-all checks the three files; the button's count is of files, not of folder rows.
        detail.findViewById(R.id.cbSelectAll).performClick();
        assertEquals("DELETE FILE (3)", text(detail, R.id.btnAction));
        // Tapping the Movies folder's box takes its two files out with it, so only c.mp4 stays
        // checked, hence (1).
        checkRow(detail, 3);
        assertEquals("DELETE FILE (1)", text(detail, R.id.btnAction));

        detail.findViewById(R.id.btnAction).performClick();
        // Both the file removal and the status text are awaited, because the deletion finishes
        // after the click returns.
        TestUtils.waitUntil(() -> !c.exists() && text(detail, R.id.tvStatus).length() > 0);
        // The checked folder row goes only with the files it lists.
        assertTrue(a.exists() && b.exists() && photo.exists());
        // 1/3 is one file deleted of the three listed, and 12KB is the size of c.mp4.
        assertEquals("delete file 1/3 - clean 12KB", text(detail, R.id.tvStatus));
        assertEquals("2 files - 12KB", text(detail, R.id.tvDetail));

        // Swiping the last row cleans that file alone.
        rows = TestUtils.rows(rvMain);
        View last = rows.get(rows.size() - 1);
        assertEquals("a.mp4", ((TextView) last.findViewById(R.id.tvName)).getText().toString());
        // The callback sits in a private field of the ItemTouchHelper attached as item decoration
        // 0, so reflection reaches it and a left swipe is simulated without a gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(rvMain.getItemDecorationAt(0)))
                .onSwiped(rvMain.getChildViewHolder(last), ItemTouchHelper.LEFT);
        TestUtils.waitUntil(() -> !a.exists());
        assertTrue(b.exists());

        detail.onBackPressed();
        // The main row is read after a pause and resume; by then b.mp4 is the only video, at 8KB.
        mainController.pause().resume();
        String mainRows = TestUtils.rowsText(main.findViewById(R.id.rvMain)).toLowerCase();
        // The message argument prints every main row when the expected line is missing.
        assertTrue(mainRows, mainRows.contains("video: 1 video files, using 8kb storage\n"));

        // Pulling to refresh closes the page, scans again and opens it anew.
        DetailActivity again = openRow(main, "VIDEO");
        // This 16KB file appears after the page opened, so only the rescan started by pulling can
        // find it: b.mp4 plus d.mp4 make 2 files and 24KB.
        TestUtils.file("Movies/d.mp4", 16 * 1024);
        NewMainActivityTest.pullToRefresh(again.findViewById(R.id.swipeRefreshLayout));
        assertTrue(again.isFinishing());
        // The reopened page is started through the application, so its intent is read from the
        // application's shadow.
        TestUtils.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        DetailActivity reopened = Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("2 files - 24KB", text(reopened, R.id.tvDetail));
    }

    @Test
    public void appPagesShowGuideThenSettingsUninstallAndHide() throws Exception {
        TestUtils.installApp("com.example.browser", 2 << 20, 3 << 20, 1 << 20, false);
        // The app resolves a web VIEW intent, which is what puts it on the BROWSER HISTORY page
        // below as well.
        TestUtils.resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")), "com.example.browser", "Browser");
        NewMainActivity main = NewMainActivityTest.startScanned().get();

        // Row, guide, and whether select-all shows.
        String[][] kinds = {{"APP DATA", "How to clean app data", "no"}, {"APP CACHE", "How to clean app cache", "no"},
                {"BROWSER HISTORY", "How to clean app cache", "yes"}};
        // For each kind, the single app row is checked and the action shows a guide dialog whose
        // OK leads to that app's details settings; only BROWSER HISTORY shows select-all, the
        // others keep it INVISIBLE.
        for (String[] kind : kinds) {
            DetailActivity detail = openRow(main, kind[0]);
            assertEquals(kind[2].equals("yes") ? View.VISIBLE : View.INVISIBLE, detail.findViewById(R.id.cbSelectAll).getVisibility());
            checkRow(detail, 0);
            detail.findViewById(R.id.btnAction).performClick();
            assertEquals(kind[1], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            // The wait allows for the settings start to happen after the OK click has returned.
            TestUtils.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent settings = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:com.example.browser", settings.getDataString());
        }

        DetailActivity uninstall = openRow(main, "UNINSTALL APPS");
        checkRow(uninstall, 0);
        uninstall.findViewById(R.id.btnAction).performClick();
        TestUtils.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.browser", delete.getDataString());

        DetailActivity hide = openRow(main, "HIDE APPS");
        Button show = hide.findViewById(R.id.btnShow);
        assertEquals(View.VISIBLE, show.getVisibility());
        checkRow(hide, 0);
        assertEquals("SHOW (1)", show.getText().toString());
        hide.findViewById(R.id.btnAction).performClick();
        // Which path runs depends on whether this machine's su gives root.
        if (Shell.SU.available()) {
            // With root, hiding clears the row's check; without it, a toast guides the user and
            // the app's details settings open.
            TestUtils.waitUntil(() -> !((CheckBox) TestUtils.rows(hide.findViewById(R.id.rvMain)).get(0).findViewById(R.id.cbCheck)).isChecked());
        } else {
            TestUtils.waitUntil(() -> "Tap Disable to hide the app".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        }
    }
}
