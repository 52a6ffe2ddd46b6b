/*
 * Calls ProcessAppAndFileUtils.actionClean with each category name and checks the effect. App
 * categories start system screens or stop a package, file categories delete from storage, and Hide
 * App depends on root. The item helper sets only a package name and a path, the two fields the
 * actions are checked against.
 */
package com.pelvevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.pelvevex.model.ItemModel;

import eu.chainfire.libsuperuser.Shell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProcessAppAndFileUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestUtils.sdcard();
    }

    private static ItemModel item(String pkg, String path) {
        ItemModel item = new ItemModel();
        item.mPagekageName = pkg;
        item.mPath = path;
        return item;
    }

    @Test
    public void appTypesOpenSettingsUninstallOrKill() {
        // Web, APP_DATA and APP_CACHE all open the app's details screen with a package: URI.
        for (String type : new String[]{"Web", "APP_DATA", "APP_CACHE"}) {
            ProcessAppAndFileUtils.actionClean(app, type, item("com.example.app", null), 0);
            Intent settings = shadowOf(app).getNextStartedActivity();
            assertEquals(type, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:com.example.app", settings.getDataString());
        }
        // UNINSTALL starts the system delete action for the package.
        ProcessAppAndFileUtils.actionClean(app, "UNINSTALL", item("com.example.app", null), 0);
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.app", delete.getDataString());

        // BOOST stops the package's background processes through ActivityManager, which the shadow
        // records.
        ProcessAppAndFileUtils.actionClean(app, "BOOST", item("com.example.app", null), 0);
        assertEquals("com.example.app", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

        // AD starts nothing at all.
        ProcessAppAndFileUtils.actionClean(app, "AD", item("com.example.app", null), 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fileTypesDeleteFilesAndJunkKeepsAnAppsCacheFolder() throws Exception {
        // Each file category deletes the file at mPath; the package name is empty for these.
        for (String type : new String[]{"APK", "Document", "Music", "Pictures", "Videos", "OTHER_FILE", "LARGE_FILE", "DOWNLOAD"}) {
            File file = TestUtils.file("f/" + type, 10);
            ProcessAppAndFileUtils.actionClean(app, type, item("", file.getPath()), 0);
            assertFalse(type, file.exists());
        }
        File folder = new File(KeyUtils.SDCARD_PATH, "Empty");
        folder.mkdirs();
        // With no package name, the junk folder is removed whole.
        ProcessAppAndFileUtils.actionClean(app, "Residual Junk Files", item(null, folder.getPath()), 0);
        assertFalse(folder.exists());

        File cached = TestUtils.file("Android/data/com.example.app/cache/a/b", 10);
        File cache = new File(KeyUtils.SDCARD_PATH, "Android/data/com.example.app/cache");
        // With a package name, the junk entry is an app's cache folder. Everything inside it is
        // deleted, nested levels included, and the folder itself stays behind empty.
        ProcessAppAndFileUtils.actionClean(app, "Residual Junk Files", item("com.example.app", cache.getPath()), 0);
        assertFalse(cached.exists());
        assertTrue(cache.exists());
        assertEquals(0, cache.list().length);
    }

    @Test
    public void hideUsesRootOrElseAppSettings() {
        ItemModel item = item("com.example.app", null);
        item.mIsShow = true;
        item.mIsCheck = true;
        // -1 asks to hide; with root, the item ends hidden and unchecked.
        ProcessAppAndFileUtils.actionClean(app, "Hide App", item, -1);
        // The machine decides: some give root through su, others don't.
        if (Shell.SU.available()) {
            assertFalse(item.mIsShow);
            assertFalse(item.mIsCheck);
            // 3 and then -2 both leave the item shown.
            ProcessAppAndFileUtils.actionClean(app, "Hide App", item, 3);
            assertTrue(item.mIsShow);
            ProcessAppAndFileUtils.actionClean(app, "Hide App", item, -2);
            assertTrue(item.mIsShow);
        } else {
            // Without root, the item is not changed and the app's details screen is opened
            // instead.
            assertTrue(item.mIsShow);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        }
    }
}
