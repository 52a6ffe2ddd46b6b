/*
 * Checks the intents OpenFileUtils starts for files and apps, read back from Robolectric's record
 * of started activities. Files are handed out as content URIs made of PROVIDER plus the path below
 * KeyUtils.SDCARD_PATH, with read permission granted. Calls that offer a choice wrap the real
 * intent in a chooser, which chosen() unwraps.
 */
package com.pelvevex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.pelvevex.model.ItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpenFileUtilsTest {
    /**
     * Base of every file URI; the part of the path below the card root is appended to it.
     */
    private static final String PROVIDER = "content://com.pelvevex.cleaner.provider/external/";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private File photo;

    @Before
    public void setUp() throws Exception {
        TestUtils.sdcard();
        photo = TestUtils.file("DCIM/photo.jpg", 10);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the next intent started from the activity, requires it to be a chooser, and returns
     * the intent it carries.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void openAndOpenWithShowTheFile() {
        ItemModel item = new ItemModel();
        item.mPath = photo.getPath();
        // With false, the view intent is started straight from the given context and typed from
        // the file's suffix as image/jpeg.
        OpenFileUtils.open(app, item, false);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(PROVIDER + "DCIM/photo.jpg"), view.getData());
        assertEquals("image/jpeg", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With true, the same view intent is wrapped in a chooser.
        OpenFileUtils.open(activity, item, true);
        assertEquals(Uri.parse(PROVIDER + "DCIM/photo.jpg"), chosen().getData());

        OpenFileUtils.openWith(activity, photo.getPath());
        Intent with = chosen();
        assertEquals(Intent.ACTION_VIEW, with.getAction());
        assertEquals(Uri.parse(PROVIDER + "DCIM/photo.jpg"), with.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, with.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void shareOneAndMany() throws Exception {
        // A single share puts the URI in EXTRA_STREAM and keeps the MIME type it was given.
        OpenFileUtils.share(activity, photo.getPath(), "image/*");
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse(PROVIDER + "DCIM/photo.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        File song = TestUtils.file("Music/song.mp3", 10);
        // Several paths go out as one ACTION_SEND_MULTIPLE, with the URIs in the order of the
        // paths.
        OpenFileUtils.shareMulti(activity, new ArrayList<>(Arrays.asList(photo.getPath(), song.getPath())), "*/*");
        Intent multiple = chosen();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        assertEquals(Arrays.asList(Uri.parse(PROVIDER + "DCIM/photo.jpg"), Uri.parse(PROVIDER + "Music/song.mp3")),
                multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openAppLaunchesItElseOpensItsStorePage() throws Exception {
        TestUtils.installApp("com.example.notes", 10, 0, 0, false);
        TestUtils.resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"),
                "com.example.notes", "com.example.notes.Main");
        // An installed package with a launcher activity is started through that component. An
        // unknown package opens its store page through a market details URI.
        OpenFileUtils.openApp(app, "com.example.notes");
        assertEquals("com.example.notes.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        OpenFileUtils.openApp(app, "com.example.missing");
        assertEquals("market://details?id=com.example.missing", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
