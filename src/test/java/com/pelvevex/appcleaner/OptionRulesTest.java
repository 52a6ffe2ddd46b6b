/*
 * Checks app-list logic outside any activity: AppCleanerUtils' ordering and junk rule, and how
 * AppAdapter renders app rows versus file rows, covering detail text and colours, the path line, a
 * tap on a file and an asynchronous thumbnail. The model helper builds checked AppModel entries
 * whose app name equals the package name.
 */
package com.pelvevex.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.adapter.AppAdapter;
import com.pelvevex.cleaner.R;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.ExplorerUtils;
import com.pelvevex.util.TestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OptionRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FileProvider keeps the external root of its first use: a file tap here must find it at the
     * same path as in the other tests.
     */
    @Before
    public void setUp() {
        TestUtils.sdcard();
    }

    private static AppModel model(String pkg, String type, long size) {
        AppModel model = new AppModel();
        model.mPagekageName = pkg;
        model.mAppName = pkg;
        model.mType = type;
        model.mSizeLong = size;
        model.mIsCheck = true;
        return model;
    }

    @Test
    public void arrangeListPutsInstalledAppsFirstEachLargestFirst() {
        // Installed apps come before system apps whatever the sizes, so the system app of size 9
        // still follows the installed ones of sizes 3 and 2.
        AppModel sysSmall = model("s1", "System app", 1);
        AppModel sysBig = model("s2", "System app", 9);
        AppModel small = model("i1", "Install app", 2);
        AppModel big = model("i2", "Install app", 3);
        assertEquals(Arrays.asList(big, small, sysBig, sysSmall),
                AppCleanerUtils.arrangeList(new ArrayList<>(Arrays.asList(sysSmall, small, sysBig, big))));
        // isJunk is true for a name not in the given list and false for one that is.
        assertTrue(AppCleanerUtils.isJunk(new String[]{"dcim"}, "stuff"));
        assertFalse(AppCleanerUtils.isJunk(new String[]{"dcim"}, "dcim"));
    }

    @Test
    public void adapterShowsAppsOrFilesByTheFirstEntry() {
        // A running service gets the suffix and red detail text, while a system app's detail text
        // is blue.
        AppModel service = model("com.example.a", "Install app", 0);
        service.mIsService = true;
        AppModel system = model("com.example.b", "System app", 0);
        AppAdapter adapter = new AppAdapter(app, new ArrayList<>(Arrays.asList(service, system)));
        FrameLayout parent = new FrameLayout(app);
        View row = adapter.getView(0, null, parent);
        TextView detail = row.findViewById(R.id.tvGAAppDetail);
        assertEquals("Install app (Running Service)", detail.getText().toString());
        assertEquals(Color.RED, detail.getCurrentTextColor());
        // App rows hide the path line.
        assertEquals(View.GONE, row.findViewById(R.id.tvPath).getVisibility());
        assertEquals(Color.BLUE, ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tvGAAppDetail)).getCurrentTextColor());

        AppModel file = model("null", "Music", 0);
        file.mPath = "/sdcard/song.mp3";
        // After swap the first entry is a file with a path, so rows show the path and a tap on the
        // icon starts a VIEW intent for it.
        adapter.swap(new ArrayList<>(Arrays.asList(file)));
        row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPath).getVisibility());
        assertEquals("/sdcard/song.mp3", ((TextView) row.findViewById(R.id.tvPath)).getText().toString());
        row.findViewById(R.id.imgGAAppIcon).performClick();
        assertEquals("android.intent.action.VIEW", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void adapterMadeWithAFileListShowsPictureThumbnails() throws Exception {
        File photo = TestUtils.picture("DCIM/first.png");
        AppAdapter adapter = new AppAdapter(app, new ArrayList<>(Arrays.asList(ExplorerUtils.getItemFromFile(app, photo))));
        ImageView icon = adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.imgGAAppIcon);
        // The thumbnail loads asynchronously, so the test polls until the icon holds a bitmap 8
        // pixels wide.
        TestUtils.waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 8);
    }
}
