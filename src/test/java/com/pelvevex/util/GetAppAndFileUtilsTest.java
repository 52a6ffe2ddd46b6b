/*
 * Checks how GetAppAndFileUtils sorts scanned files and installed apps into lists keyed by
 * category name, using files made under KeyUtils.SDCARD_PATH and apps installed through TestUtils.
 * Sizes come back in KB, so a 2048-byte file reads as 2. Beside the full scan, the tests cover the
 * app thresholds, the package-manager size read that reports through InterfaceUtils.mListener,
 * grouping files under folder headers, and sorting by the size field that matches a type.
 */
package com.pelvevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.model.ItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetAppAndFileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestUtils.sdcard();
    }

    private static List<String> names(List<ItemModel> items) {
        List<String> names = new ArrayList<>();
        for (ItemModel item : items) names.add(item.mAppName);
        names.sort(null);
        return names;
    }

    @Test
    public void getAllFileSortsFilesAndAppsIntoTheirLists() throws Exception {
        TestUtils.file("DCIM/photo.JPG", 1024);
        TestUtils.file("Music/song.mp3", 1024);
        TestUtils.file("Movies/film.mkv", 1024);
        TestUtils.file("Docs/a.txt", 1024);
        TestUtils.file("Docs/b.docx", 1024);
        TestUtils.file("Docs/c.pdf", 1024);
        TestUtils.file("app.apk", 1024);
        TestUtils.file("pack.zip", 1024);
        TestUtils.file("blob.dat", 1024);
        TestUtils.file("Download/disk.iso", 50 << 20);
        TestUtils.file("Android/obb/skipped.mp4", 1024);
        new File(KeyUtils.SDCARD_PATH, "Empty").mkdirs();
        TestUtils.installApp("com.example.notes", 1 << 20, 0, 0, false);
        TestUtils.installApp("com.example.tiny", 1 << 10, 0, 0, true);
        TestUtils.file("Android/data/com.example.notes/cache/tmp", 2048);

        // One scan fills every list. Photo, music, video, document and APK files go to their own
        // lists, while zip, iso and unknown files land in OTHER_FILE. Anything under Android/obb
        // is not listed.
        HashMap<String, ArrayList<ItemModel>> map = GetAppAndFileUtils.getAllFile(context);

        assertEquals(Arrays.asList("photo.JPG"), names(map.get("Pictures")));
        assertEquals(Arrays.asList("song.mp3"), names(map.get("Music")));
        assertEquals(Arrays.asList("film.mkv"), names(map.get("Videos")));
        assertEquals(Arrays.asList("a.txt", "b.docx", "c.pdf"), names(map.get("Document")));
        assertEquals(Arrays.asList("app.apk"), names(map.get("APK")));
        assertEquals(Arrays.asList("blob.dat", "disk.iso", "pack.zip"), names(map.get("OTHER_FILE")));
        // Only the 50 MB disk.iso counts as large, and it is the same object as the single
        // DOWNLOAD entry.
        assertEquals(Arrays.asList("disk.iso"), names(map.get("LARGE_FILE")));
        assertSame(map.get("LARGE_FILE").get(0), map.get("DOWNLOAD").get(0));
        assertEquals(1, map.get("DOWNLOAD").size());
        // Residual junk holds the empty folder and the Android/data cache folder of
        // com.example.notes.
        assertEquals(Arrays.asList("App com.example.notes", "Empty"), names(map.get("Residual Junk Files")));
        for (ItemModel junk : map.get("Residual Junk Files")) {
            if (junk.mPagekageName.equals("com.example.notes")) {
                // The junk entry is the cache folder itself, sized in KB: 2048 bytes give 2.
                assertEquals(2, junk.mSizeLong);
                assertTrue(junk.mPath.endsWith("/Android/data/com.example.notes/cache"));
            }
        }
        // Of the two installed apps, only com.example.notes is offered for uninstall and hiding;
        // its 1 << 20 bytes are reported as 1024 KB.
        assertEquals(Arrays.asList("App com.example.notes"), names(map.get("UNINSTALL")));
        assertEquals(1024, map.get("UNINSTALL").get(0).mSizeLong);
        assertEquals(Arrays.asList("App com.example.notes"), names(map.get("Hide App")));
    }

    @Test
    public void appListsTakeAppsOverTheirThresholds() throws Exception {
        TestUtils.installApp("com.example.browser", 0, 0, 0, false);
        // Registers com.example.browser as a handler of web links, which is what puts an app in
        // the Web list.
        TestUtils.resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")), "com.example.browser", "Browser");
        ItemModel browserApp = DataUtilsTest.item("Install app", 513, 513, 513);
        browserApp.mPagekageName = "com.example.browser";
        ItemModel small = DataUtilsTest.item("Install app", 512, 512, 512);
        small.mPagekageName = "com.example.small";
        ItemModel system = DataUtilsTest.item("System app", 5000, 10, 600);
        system.mPagekageName = "com.example.system";
        ItemModel own = DataUtilsTest.item("Install app", 5000, 5000, 5000);
        own.mPagekageName = "com.pelvevex.cleaner";

        HashMap<String, ArrayList<ItemModel>> map = GetAppAndFileUtils.addAllAppToHashMap(context,
                new ArrayList<>(Arrays.asList(browserApp, small, system, own)));
        assertEquals(Arrays.asList(browserApp, system), map.get("APP_DATA"));
        assertEquals(Arrays.asList(browserApp), map.get("APP_CACHE"));
        assertEquals(Arrays.asList(browserApp), map.get("Web"));
        assertEquals(Arrays.asList(browserApp), map.get("UNINSTALL"));

        // When no app passes, the UNINSTALL key is absent rather than mapped to an empty list.
        assertNull(GetAppAndFileUtils.addAllAppToHashMap(context, new ArrayList<>(Arrays.asList(small))).get("UNINSTALL"));
    }

    @Test
    public void hiddenAppSizesComeFromThePackageManager() throws Exception {
        TestUtils.installApp("com.example.notes", 1 << 20, 3 << 20, 1 << 20, false);
        ItemModel app = DataUtilsTest.item("Install app", 0, 0, 0);
        app.mPagekageName = "com.example.notes";
        List<Object[]> sent = new ArrayList<>();
        InterfaceUtils.mListener = (event, data) -> sent.add(data);
        // The sizes arrive in the background and are announced through the listener. The test
        // waits for the first event and then clears the static listener.
        GetAppAndFileUtils.getAllAppVerBellowO(context, new ArrayList<>(Arrays.asList(app)));
        TestUtils.waitUntil(() -> !sent.isEmpty());
        InterfaceUtils.mListener = null;
        // The sizes are written onto the passed item in KB: 4096 for data and 1024 for cache, from
        // the megabyte amounts given to installApp.
        assertEquals(4096, app.mSizeData);
        assertEquals(1024, app.mSizeCache);
    }

    @Test
    public void folderGroupingPutsEachFolderBeforeItsFiles() throws Exception {
        File a = TestUtils.file("A/one.mp4", 3 * 1024);
        File b = TestUtils.file("B/two.mp4", 2 * 1024);
        File c = TestUtils.file("A/three.mp4", 1024);
        ArrayList<ItemModel> files = new ArrayList<>();
        for (File f : new File[]{a, b, c}) {
            ItemModel item = DataUtilsTest.item("Videos", f.length() / 1024, 0, 0);
            item.mPath = f.getPath();
            item.mAppName = f.getName();
            files.add(item);
        }
        // gone points at a file that does not exist, so it is not grouped.
        ItemModel gone = DataUtilsTest.item("Videos", 1, 0, 0);
        gone.mPath = KeyUtils.SDCARD_PATH + "/Gone/x.mp4";
        files.add(gone);

        // Grouping puts a PARENT header before each folder's files, keeping input order, and
        // removes the grouped items from the input list.
        ArrayList<ItemModel> grouped = GetAppAndFileUtils.getFolderFile(files);
        List<String> order = new ArrayList<>();
        for (ItemModel item : grouped) order.add(item.mType + ":" + item.mAppName);
        assertEquals(Arrays.asList("PARENT:A", "Videos:one.mp4", "Videos:three.mp4", "PARENT:B", "Videos:two.mp4"), order);
        // The A header counts two children, and its size is the folder's own length in KB plus its
        // files, 3 + 1 = 4 KB.
        assertEquals(2, grouped.get(0).mChilds);
        assertEquals(new File(KeyUtils.SDCARD_PATH, "A").length() / 1024 + 4, grouped.get(0).mSizeLong);
        assertEquals(Arrays.asList(gone), files);
    }

    @Test
    public void sortItemsOrdersByTheSizeOfTheType() {
        ItemModel first = DataUtilsTest.item("Install app", 1, 30, 20);
        ItemModel second = DataUtilsTest.item("Install app", 2, 20, 30);
        ItemModel third = DataUtilsTest.item("Install app", 3, 10, 10);
        ArrayList<ItemModel> items = new ArrayList<>(Arrays.asList(first, second, third));
        GetAppAndFileUtils.sortItems(items, "APP_DATA");
        // APP_DATA sorts by mSizeData descending (30, 20, 10) and Web by mSizeCache (30, 20, 10).
        // Other types sort by mSizeLong (3, 2, 1). The list is sorted in place.
        assertEquals(Arrays.asList(second, first, third), items);
        GetAppAndFileUtils.sortItems(items, "Web");
        assertEquals(Arrays.asList(first, second, third), items);
        GetAppAndFileUtils.sortItems(items, "Videos");
        assertEquals(Arrays.asList(third, second, first), items);
        assertFalse(items.isEmpty());
    }
}
