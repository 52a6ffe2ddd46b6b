/*
 * Exercises the splash screen's storage-permission gate. When granted, it starts the main screen
 * after its delay and finishes, and that screen then scans the files. When refused, it shows a
 * toast and this app's settings page, and it moves on to the main screen once permission is
 * granted and the user comes back.
 */
package com.pelvevex.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.cleaner.R;
import com.pelvevex.util.TestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void grantedOpensMainScreenWithScannedRows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestUtils.sdcard();
        TestUtils.file("Movies/clip.mp4", 4096);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of main-looper time covers the splash delay before the next screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the very intent the splash started, so it gets whatever
        // that intent carries.
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        RecyclerView rvMain = main.get().findViewById(R.id.rvMain);
        TestUtils.waitUntil(() -> TestUtils.rowsText(rvMain).contains("VIDEO: 1 video files, using 4KB storage"));
    }

    @Test
    public void refusedShowsToastAndAppSettings() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Without the permission, setup starts the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // The request dialog does not run here, so a denial is fed back directly.
        splash.onRequestPermissionsResult(SplashActivity.MULTIPLE_PERMISSIONS,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Please allow all permissions", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pelvevex.cleaner", settings.getDataString());
        // Nothing else is started after the settings page.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Granted by hand in the settings screen, then back to the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Restarting after the grant checks the permission again and moves on to the main screen.
        controller.pause().stop().restart();
        assertEquals(NewMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
