/*
 * Builds files and folders under KeyUtils.SDCARD_PATH and checks how ExplorerUtils turns them into
 * AppModel entries. It covers the type chosen from a file's suffix, folder listings, empty-folder
 * and junk scans, and per-category lists. Each test starts after TestUtils.sdcard runs in setUp,
 * and names are compared sorted so the scanning order does not matter.
 */
package com.pelvevex.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelvevex.model.AppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExplorerUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestUtils.sdcard();
    }

    private static List<String> names(List<AppModel> items) {
        List<String> names = new ArrayList<>();
        for (AppModel item : items) names.add(item.mAppName);
        names.sort(null);
        return names;
    }

    @Test
    public void typeComesFromTheSuffixFirstGroupWins() throws Exception {
        // Suffixes match without regard to case. Both 7z and rar count as Zip, accdb and pdf give
        // the types ".ACCDB" and ".PDF", and an unknown suffix gives "None".
        String[][] cases = {{"a.jpeg", "Pictures"}, {"scan.TIF", "Pictures"}, {"b.M4A", "Music"}, {"c.3gp", "Videos"},
                {"d.txt", "Text"}, {"e.DOCX", "Word"}, {"f.xls", "Excel"}, {"g.pptx", "PowerPoint"},
                {"h.html", "Web"}, {"i.7z", "Zip"}, {"j.rar", "Zip"}, {"k.apk", "APK"}, {"l.accdb", ".ACCDB"},
                {"m.pdf", ".PDF"}, {"n.bin", "None"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], ExplorerUtils.getItemFromFile(context, TestUtils.file(c[0], 1)).mType);
        }
        File folder = new File(KeyUtils.SDCARD_PATH, "dir");
        folder.mkdirs();
        // A folder gets type FOLDER and the string "null" as its package name; a path that does
        // not exist gives no item at all.
        AppModel item = ExplorerUtils.getItemFromFile(context, folder);
        assertEquals("FOLDER", item.mType);
        assertEquals("null", item.mPagekageName);
        assertEquals(null, ExplorerUtils.getItemFromFile(context, new File(folder, "missing")));
    }

    @Test
    public void folderListingLeavesOutEntriesGoneMeanwhile() throws Exception {
        File kept = TestUtils.file("dir/kept.txt", 1);
        // A dangling symbolic link stands for an entry that vanished between listing and reading;
        // it is left out rather than breaking the listing.
        Files.createSymbolicLink(new File(kept.getParentFile(), "gone.txt").toPath(), new File(kept.getParentFile(), "missing").toPath());
        assertEquals(Arrays.asList("kept.txt"), names(ExplorerUtils.getItems(context, kept.getParent())));
    }

    @Test
    public void emptyFoldersAreTheEmptyLeavesOutsideAndroid() throws Exception {
        new File(KeyUtils.SDCARD_PATH, "A/B").mkdirs();
        new File(KeyUtils.SDCARD_PATH, "C").mkdirs();
        new File(KeyUtils.SDCARD_PATH, ".android_secure").mkdirs();
        new File(KeyUtils.SDCARD_PATH, "Android/data/x").mkdirs();
        TestUtils.file("D/file.txt", 1);
        // A holds B, so only the leaves B and C count. The .android_secure and Android trees are
        // skipped, and D holds a file.
        assertEquals(Arrays.asList("B", "C"), names(ExplorerUtils.getEmptyFolder(null)));
    }

    @Test
    public void junkScanListsUnknownFilesOutsideTheKeptFolders() throws Exception {
        TestUtils.file("top.bin", 1);
        TestUtils.file("Stuff/deep/blob.dat", 1);
        TestUtils.file("Stuff/photo.png", 1);
        TestUtils.file("DCIM/thumbs.db", 1);
        TestUtils.file("Download/part.tmp", 1);
        TestUtils.file("Android/data/x/cache.bin", 1);
        // Only files of no known type outside DCIM, Download and Android count as junk; photo.png
        // has a known type and is left out.
        assertEquals(Arrays.asList("blob.dat", "top.bin"), names(ExplorerUtils.getJUNK(null)));
    }

    @Test
    public void categoryListsMatchTheirSuffixesLargestFirst() throws Exception {
        TestUtils.file("x/small.apk", 1);
        TestUtils.file("x/big.APK", 5);
        TestUtils.file("x/note.pdf", 2);
        TestUtils.file("x/deck.ppt", 2);
        TestUtils.file("x/tune.ogg", 2);
        // The APK match ignores case and sorts largest first, so the 5-byte big.APK leads.
        List<AppModel> apks = ExplorerUtils.getAPK(null);
        assertEquals("big.APK", apks.get(0).mAppName);
        assertEquals(2, apks.size());
        // Documents take both ppt and pdf files; music takes ogg.
        assertEquals(Arrays.asList("deck.ppt", "note.pdf"), names(ExplorerUtils.getDocument(null)));
        assertEquals(Arrays.asList("tune.ogg"), names(ExplorerUtils.getMusic(null)));
    }
}
