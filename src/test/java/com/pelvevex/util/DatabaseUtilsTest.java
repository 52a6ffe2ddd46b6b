/*
 * Runs DatabaseUtils against a SQLite database in the Robolectric application: creating the table,
 * writing a full set of category rows and reading them back, then updating, deleting and clearing.
 * The instance comes from getInstance and is closed at the end.
 */
package com.pelvevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvevex.model.ItemModel;
import com.pelvevex.model.NewMainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilsTest {

    /**
     * A checked Videos file item with an empty package name and a path built from its name.
     */
    private static ItemModel file(String name, long size) {
        ItemModel item = DataUtilsTest.item("Videos", size, 0, 0);
        item.mPagekageName = "";
        item.mAppName = name;
        item.mPath = "/sdcard/Movies/" + name;
        item.mIsCheck = true;
        return item;
    }

    private static NewMainModel row(ArrayList<NewMainModel> rows, String type) {
        for (NewMainModel row : rows) if (row.mType.equals(type)) return row;
        return null;
    }

    @Test
    public void storesItemsAndReadsThemBackIntoTheirCategories() {
        DatabaseUtils db = DatabaseUtils.getInstance();
        db.openOrCreateLocalDatabase(RuntimeEnvironment.getApplication());
        assertFalse(db.isDataExist());
        db.createTable();
        assertTrue(db.isDataExist());

        // getRawMainItem supplies the empty category rows; only the rows given items here come
        // back, plus AD.
        ArrayList<NewMainModel> rows = DataUtils.getRawMainItem();
        row(rows, "Videos").mItems.add(file("small's.mp4", 2));
        row(rows, "Videos").mItems.add(file("big.mp4", 9));
        ItemModel app = DataUtilsTest.item("Install app", 0, 0, 700);
        app.mPagekageName = "com.example.notes";
        app.mAppName = "Notes";
        app.mPath = "/data/data/com.example.notes";
        row(rows, "APP_DATA").mItems.add(app);
        db.insertAllData(rows);

        ArrayList<NewMainModel> read = db.getData();
        // Categories without items are not returned, so there are three rows, with AD first.
        assertEquals(3, read.size());
        assertEquals("AD", read.get(0).mType);
        NewMainModel videos = row(read, "Videos");
        // The Videos row sums to 2 + 9 = 11 and lists big.mp4 first; each item carries its row's
        // type in mParentTyle and keeps its check flag.
        assertEquals(11, videos.mSize);
        assertEquals("big.mp4", videos.mItems.get(0).mAppName);
        assertTrue(videos.mItems.get(0).mIsCheck);
        assertEquals("Videos", videos.mItems.get(0).mParentTyle);
        assertEquals(700, row(read, "APP_DATA").mSize);

        ItemModel small = videos.mItems.get(1);
        small.mIsCheck = false;
        small.mSizeLong = 5;
        // After this update and the delete below, only small's.mp4 remains, unchecked, and the row
        // size is its new 5; the quote in that name must survive the round trip intact.
        db.updateItem(small);
        db.deleteItem(videos.mItems.get(0));
        videos = row(db.getData(), "Videos");
        assertEquals(1, videos.mItems.size());
        assertEquals("small's.mp4", videos.mItems.get(0).mAppName);
        assertFalse(videos.mItems.get(0).mIsCheck);
        assertEquals(5, videos.mSize);

        // clearData empties the stored items but keeps the table, so only the AD row is read back.
        db.clearData();
        assertEquals(1, db.getData().size());
        assertTrue(db.isDataExist());
        db.closeDatabase();
    }
}
