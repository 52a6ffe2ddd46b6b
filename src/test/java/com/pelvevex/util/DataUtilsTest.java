/*
 * Checks the list logic of DataUtils on hand-built rows: filling category rows from a type-keyed
 * map, dropping empty rows, and summing sizes by the field each type uses. Rows are NewMainModel
 * objects holding ItemModel entries, and sizes are plain longs, so each sum can be checked by
 * hand.
 */
package com.pelvevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelvevex.model.ItemModel;
import com.pelvevex.model.NewMainModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DataUtilsTest {

    /**
     * Builds an item with its three sizes; it is package-visible because DatabaseUtilsTest and
     * GetAppAndFileUtilsTest reuse it.
     */
    static ItemModel item(String type, long size, long cache, long data) {
        ItemModel item = new ItemModel();
        item.mType = type;
        item.mSizeLong = size;
        item.mSizeCache = cache;
        item.mSizeData = data;
        return item;
    }

    /**
     * Builds a category row with its loaded flag and starting items.
     */
    private static NewMainModel row(String type, boolean loaded, ItemModel... items) {
        NewMainModel row = new NewMainModel();
        row.mType = type;
        row.mLoaded = loaded;
        row.mItems.addAll(Arrays.asList(items));
        return row;
    }

    @Test
    public void updateRawMainItemFillsUnloadedRowsAndAlwaysRefillsUninstall() {
        ItemModel kept = item("None", 1, 0, 0);
        NewMainModel videos = row("Videos", false);
        NewMainModel music = row("Music", true, kept);
        NewMainModel uninstall = row("UNINSTALL", true, item("Install app", 1, 0, 0));
        NewMainModel pictures = row("Pictures", false);
        HashMap<String, ArrayList<ItemModel>> map = new HashMap<>();
        map.put("Videos", new ArrayList<>(Arrays.asList(item("Videos", 2, 0, 0), item("Videos", 7, 0, 0))));
        map.put("Music", new ArrayList<>(Arrays.asList(item("Music", 9, 0, 0))));
        map.put("UNINSTALL", new ArrayList<>(Arrays.asList(item("Install app", 30, 0, 0))));
        map.put("Pictures", new ArrayList<>());

        // Videos is unloaded, so it takes the map's two items, largest first, and mSize becomes 2
        // + 7 = 9. Music is already loaded, so its own item stays. UNINSTALL is refilled although
        // loaded, and Pictures gets the empty list yet still ends loaded.
        DataUtils.updateRawMainItem(new ArrayList<>(Arrays.asList(videos, music, uninstall, pictures)), map);

        assertEquals(9, videos.mSize);
        assertEquals(7, videos.mItems.get(0).mSizeLong);
        assertTrue(videos.mLoaded);
        assertSame(kept, music.mItems.get(0));
        assertEquals(30, uninstall.mSize);
        assertTrue(pictures.mLoaded);
        assertTrue(pictures.mItems.isEmpty());
    }

    @Test
    public void removeItemsDropsLoadedEmptyRowsOnly() {
        NewMainModel full = row("Videos", true, item("Videos", 1, 0, 0));
        NewMainModel pending = row("APP_DATA", false);
        ArrayList<NewMainModel> rows = new ArrayList<>(Arrays.asList(
                row("Music", true), row("Pictures", true), full, pending, row("APK", true)));
        // Music, Pictures and APK are loaded and empty, so they are dropped. The unloaded APP_DATA
        // row stays even though it is empty, and the order of the kept rows is unchanged.
        assertEquals(Arrays.asList(full, pending), DataUtils.removeItems(rows));
    }

    @Test
    public void totalsReadTheSizeOfTheType() {
        ArrayList<ItemModel> items = new ArrayList<>(Arrays.asList(item("Install app", 100, 10, 1), item("Install app", 200, 20, 2)));
        // APP_CACHE and Web add mSizeCache (10 + 20), APP_DATA adds mSizeData (1 + 2), and
        // UNINSTALL and other types add mSizeLong (100 + 200); getSize picks the same field for a
        // single item.
        assertEquals(30, DataUtils.getTotalSize("APP_CACHE", items));
        assertEquals(30, DataUtils.getTotalSize("Web", items));
        assertEquals(3, DataUtils.getTotalSize("APP_DATA", items));
        assertEquals(300, DataUtils.getTotalSize("UNINSTALL", items));
        assertEquals(20, DataUtils.getSize("Web", items.get(1)));
        assertEquals(2, DataUtils.getSize("APP_DATA", items.get(1)));
        assertEquals(200, DataUtils.getSize("Videos", items.get(1)));

        // A PARENT item is left out of the total: with it at index 0 the sum stays 300, not 604.
        ItemModel folder = item("PARENT", 304, 0, 0);
        items.add(0, folder);
        assertEquals(300, DataUtils.getTotalSize("Videos", items));

        NewMainModel data = row("APP_DATA", true);
        data.mSize = 5;
        NewMainModel junk = row("Residual Junk Files", true);
        junk.mSize = 7;
        NewMainModel cache = row("APP_CACHE", true);
        cache.mSize = 1000;
        NewMainModel large = row("LARGE_FILE", true);
        large.mSize = 2000;
        // Only the APP_DATA and junk rows count, giving 5 + 7 = 12; the APP_CACHE and LARGE_FILE
        // rows add nothing.
        assertEquals(12, DataUtils.totalSize(new ArrayList<>(Arrays.asList(data, junk, cache, large))));
    }

    @Test
    public void storedRowsAreSortedAndEmptyOnesDroppedButTheAd() {
        NewMainModel videos = row("Videos", false, item("Videos", 2, 0, 0), item("Videos", 5, 0, 0));
        NewMainModel ad = row("AD", false);
        // The one-argument form works on the rows' own items. Videos is sorted and summed to 7,
        // and the empty Music and APK rows are dropped. The empty AD row is kept and left
        // unloaded.
        ArrayList<NewMainModel> rows = DataUtils.updateRawMainItem(new ArrayList<>(Arrays.asList(row("Music", false), videos, row("APK", false), ad)));
        assertEquals(Arrays.asList(videos, ad), rows);
        assertEquals(7, videos.mSize);
        assertEquals(5, videos.mItems.get(0).mSizeLong);
        assertTrue(videos.mLoaded);
        assertFalse(ad.mLoaded);
    }
}
