/*
 * Stores scanned cleaner items in a private SQLite file, data.db, through one shared instance.
 * openOrCreateLocalDatabase must run before any other call, since every method uses the handle it
 * sets. createTable is needed once per database, and isDataExist tells whether the DATA table can
 * be queried. Items are saved with the type of the category they belong to, and getData rebuilds
 * the category list from those rows. Updates and deletes find rows by package name, app name and
 * path together.
 */
package com.pelvevex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvevex.model.ItemModel;
import com.pelvevex.model.NewMainModel;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class DatabaseUtils {

    private SQLiteDatabase mLocalDatabase = null;
    private static DatabaseUtils sInstance = null;

    /**
     * Creates the single instance on first call; synchronized, so concurrent first calls get the
     * same object. The instance holds no database until openOrCreateLocalDatabase is called.
     */
    public static synchronized DatabaseUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseUtils();
        }
        return sInstance;
    }

    public void openOrCreateLocalDatabase(Context context) {
        mLocalDatabase = context.openOrCreateDatabase(
                "data.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Returns true whenever the query runs, even on an empty table; a missing table or an unopened
     * database makes it throw, which is reported as false.
     */
    public boolean isDataExist() {
        try {
            Cursor cursor = mLocalDatabase.rawQuery("SELECT * FROM DATA", null);
            cursor.moveToFirst();
            cursor.close();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public void closeDatabase() {
        mLocalDatabase.close();
    }

    /**
     * Columns mirror the ItemModel fields. CREATE TABLE has no IF NOT EXISTS, so this call
     * succeeds only while DATA does not exist yet.
     */
    public void createTable() {
        String str = "CREATE TABLE DATA";
        str += " (mPagekageName TEXT ,";
        str += " mAppName TEXT ,";
        str += " mIsService BOOLEAN ,";
        str += " mIsShow BOOLEAN ,";
        str += " mSizeLong INTEGER ,";
        str += " mSizeCache INTEGER ,";
        str += " mSizeData INTEGER ,";
        str += " mChilds INTEGER ,";
        str += " mType TEXT ,";
        str += " mPath TEXT ,";
        str += " mIsCheck BOOLEAN ,";
        str += " mImageString TEXT ,";
        str += " mImageId INTEGER ,";
        str += "mParentTyle TEXT)";

        mLocalDatabase.execSQL(str);
    }

    /**
     * Stamps each item's mParentTyle with its category's type before inserting; the items
     * themselves are changed, and getData uses this value to regroup rows.
     */
    public void insertAllData(ArrayList<NewMainModel> mDatas) {
        for (NewMainModel model : mDatas) {
            ArrayList<ItemModel> childs = model.mItems;
            for (ItemModel item : childs) {
                item.mParentTyle = model.mType;
                insertData(item);
            }
        }
    }

    public void insertData(ItemModel item) {
        // ContentValues stores booleans as 1 or 0, which getData reads back by comparing the
        // string with "1".
        ContentValues values = new ContentValues();
        values.put("mPagekageName", item.mPagekageName);
        values.put("mAppName", item.mAppName);
        values.put("mIsService", item.mIsService);
        values.put("mIsShow", item.mIsShow);
        values.put("mSizeLong", item.mSizeLong);
        values.put("mSizeCache", item.mSizeCache);
        values.put("mSizeData", item.mSizeData);
        values.put("mChilds", item.mChilds);
        values.put("mType", item.mType);
        values.put("mPath", item.mPath);
        values.put("mIsCheck", item.mIsCheck);
        values.put("mImageString", item.mImageString);
        values.put("mImageId", item.mImageId);
        values.put("mParentTyle", item.mParentTyle);
        mLocalDatabase.insert("DATA", null, values);
    }

    public ArrayList<NewMainModel> getData() {
        // Starts from fresh category rows and attaches each database row to the first category
        // whose type equals its mParentTyle; rows with no matching category are dropped.
        ArrayList<NewMainModel> mDatas = DataUtils.getRawMainItem();
        ItemModel model;
        Cursor cursor = mLocalDatabase.rawQuery("SELECT * FROM DATA", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // A row that fails to read, such as one with a null boolean column, is skipped by the
            // catch rather than ending the load.
            try {

                model = new ItemModel();
                model.mPagekageName = cursor.getString(cursor.getColumnIndex("mPagekageName"));
                model.mAppName = cursor.getString(cursor.getColumnIndex("mAppName"));
                model.mIsService = cursor.getString(cursor.getColumnIndex("mIsService")).equals("1");
                model.mIsShow = cursor.getString(cursor.getColumnIndex("mIsShow")).equals("1");
                model.mSizeLong = cursor.getLong(cursor.getColumnIndex("mSizeLong"));
                model.mSizeCache = cursor.getLong(cursor.getColumnIndex("mSizeCache"));
                model.mSizeData = cursor.getLong(cursor.getColumnIndex("mSizeData"));
                model.mChilds = cursor.getInt(cursor.getColumnIndex("mChilds"));
                model.mType = cursor.getString(cursor.getColumnIndex("mType"));
                model.mPath = cursor.getString(cursor.getColumnIndex("mPath"));
                model.mIsCheck = cursor.getString(cursor.getColumnIndex("mIsCheck")).equals("1");
                model.mImageString = cursor.getString(cursor.getColumnIndex("mImageString"));
                model.mImageId = cursor.getInt(cursor.getColumnIndex("mImageId"));
                model.mParentTyle = cursor.getString(cursor.getColumnIndex("mParentTyle"));

                for (NewMainModel parent : mDatas) {
                    if (parent.mType.equals(model.mParentTyle)) {
                        parent.mItems.add(model);
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            cursor.moveToNext();
        }
        cursor.close();

        // Computes sizes, sorts items and removes categories that received no rows, except AD.
        mDatas = DataUtils.updateRawMainItem(mDatas);
        return mDatas;
    }

    /**
     * Deletes every row matching all three of package name, app name and path. Single quotes are
     * doubled so each value stays one SQL literal, e.g. it's becomes it''s. All three fields must
     * be non-null, since replace is called on each.
     */
    public void deleteItem(ItemModel item) {
        mLocalDatabase.delete(
                "DATA",
                "mPagekageName = '"
                        + item.mPagekageName.replace("'", "''") + "' and mAppName = '"
                        + item.mAppName.replace("'", "''") + "' and mPath = '"
                        + item.mPath.replace("'", "''") + "'", null);
    }

    /**
     * A null where clause deletes all rows; the table itself stays.
     */
    public void clearData() {
        mLocalDatabase.delete(
                "DATA", null, null);
    }

    /**
     * Rewrites all columns, including the three used to find the row, so the item's package name,
     * app name and path must still match the stored values for any row to change.
     */
    public void updateItem(ItemModel item) {
        ContentValues values = new ContentValues();
        values.put("mPagekageName", item.mPagekageName);
        values.put("mAppName", item.mAppName);
        values.put("mIsService", item.mIsService);
        values.put("mIsShow", item.mIsShow);
        values.put("mSizeLong", item.mSizeLong);
        values.put("mSizeCache", item.mSizeCache);
        values.put("mSizeData", item.mSizeData);
        values.put("mChilds", item.mChilds);
        values.put("mType", item.mType);
        values.put("mPath", item.mPath);
        values.put("mIsCheck", item.mIsCheck);
        values.put("mImageString", item.mImageString);
        values.put("mImageId", item.mImageId);
        values.put("mParentTyle", item.mParentTyle);

        mLocalDatabase.update(
                "DATA", values,
                "mPagekageName = '"
                        + item.mPagekageName.replace("'", "''") + "' and mAppName = '"
                        + item.mAppName.replace("'", "''") + "' and mPath = '"
                        + item.mPath.replace("'", "''") + "'", null);

    }
}
