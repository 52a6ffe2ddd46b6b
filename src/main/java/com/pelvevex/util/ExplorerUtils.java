/*
 * Builds AppModel lists for display, either for one folder or by walking the whole tree under
 * KeyUtils.SDCARD_PATH. The tree walks select files by name suffix, folders by emptiness, or files
 * by having no known type. getfiles and getJunkFiles append to the one static mFileList and return
 * that same list. Each category method keeps that list, points mFileList at a fresh one for the
 * next walk, turns each File into an AppModel via getItemFromFile and usually sorts by size, so
 * walks must not run at the same time.
 */
package com.pelvevex.util;

import android.app.Activity;
import android.content.Context;

import com.pelvevex.cleaner.R;
import com.pelvevex.model.AppModel;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ExplorerUtils {

    /**
     * Accumulator shared by every recursive walk; the walkers only append, so it must be empty
     * before a walk starts.
     */
    private static ArrayList<File> mFileList = new ArrayList<File>();

    /**
     * Lists one folder without recursion: subfolders first, then files, each group largest first.
     * An unreadable path or a non-folder gives an empty list; entries gone meanwhile are left out.
     */
    public static ArrayList<AppModel> getItems(Context context, String aPath) {
        ArrayList<AppModel> fItems = new ArrayList<AppModel>();
        AppModel fItem = null;
        File fFile = new File(aPath);
        File[] listFile;

        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File file) {
                return (file.isDirectory());
            }
        };
        listFile = fFile.listFiles(fileFilter);

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                fItem = getItemFromFile(context, listFile[i]);
                if (fItem != null) fItems.add(fItem);
            }
        }

        // Folders are sorted before any file is added, so the size order never mixes the two
        // groups.
        sortItems(fItems);
        fileFilter = new FileFilter() {
            public boolean accept(File file) {
                return (!file.isDirectory());
            }
        };
        listFile = fFile.listFiles(fileFilter);

        ArrayList<AppModel> fileItems = new ArrayList<AppModel>();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                fItem = getItemFromFile(context, listFile[i]);
                if (fItem != null) fileItems.add(fItem);
            }
        }
        sortItems(fileItems);
        fItems.addAll(fileItems);
        return fItems;
    }

    /**
     * In-place bubble sort, largest mSizeLong first; it swaps only on strictly smaller, so equal
     * sizes keep their order. For sizes [3, 9, 5] the first pass swaps 3 past 9 and then past 5,
     * giving [9, 5, 3], and each later pass stops one slot earlier. Time grows with the square of
     * the list size.
     */
    public static void sortItems(ArrayList<AppModel> items) {
        int fSize = items.size();
        AppModel fItem;

        for (int i = 0; i < fSize; i++) {
            for (int j = 1; j < (fSize - i); j++) {
                if (items.get(j - 1).mSizeLong < items.get(j).mSizeLong) {
                    fItem = items.get(j - 1);
                    items.set(j - 1, items.get(j));
                    items.set(j, fItem);
                }
            }
        }
    }

    /**
     * Returns null when the file no longer exists, and every caller skips that; otherwise the item
     * starts checked, with the literal text "null" as package name and the byte length in
     * mSizeLong.
     */
    public static AppModel getItemFromFile(Context context, File fFile) {
        AppModel fItem = null;

        if (!fFile.exists()) {
            fItem = null;
        } else {
            fItem = new AppModel();
            fItem.mPagekageName = "null";
            fItem.mAppName = fFile.getName();
            fItem.mSizeLong = fFile.length();
            // Integer division drops the remainder, so 1536 bytes is passed as 1 and anything
            // under 1024 bytes as 0.
            fItem.mSize = AppCleanerUtils.convertKBToGB(fFile.length() / 1024);
            fItem.mIsCheck = true;
            // A failing getAbsolutePath leaves mPath empty instead of aborting the whole listing.
            try {
                fItem.mPath = fFile.getAbsolutePath();
            } catch (Exception e) {
                fItem.mPath = "";
            }
            // Folders get FOLDER and no image fields, so mImageId stays 0 and mImageString null
            // for them.
            if (fFile.isDirectory()) {
                fItem.mType = KeyUtils.FOLDER;
            } else {
                // Pictures and APKs keep their own path in mImageString; every other type gets a
                // fixed drawable in mImageId, with ic_file for unmatched ones.
                fItem.mType = getType(fItem.mPath);
                if (fItem.mType.equals(KeyUtils.PICTURES)) {
                    fItem.mImageString = fItem.mPath;
                } else if (fItem.mType.equals(KeyUtils.VIDEOS)) {
                    fItem.mImageId = R.drawable.ic_video_white;
                } else if (fItem.mType.equals(KeyUtils.MUSIC)) {
                    fItem.mImageId = R.drawable.ic_music_white;
                } else if (fItem.mType.equals(KeyUtils.TEXT)) {
                    fItem.mImageId = R.drawable.ic_document_white;
                } else if (fItem.mType.equals(KeyUtils.APK)) {
                    fItem.mImageString = fItem.mPath;
                } else if (fItem.mType.equals(KeyUtils.WORD)) {
                    fItem.mImageId = R.drawable.ic_document_white;
                } else if (fItem.mType.equals(KeyUtils.EXCEL)) {
                    fItem.mImageId = R.drawable.ic_document_white;
                } else if (fItem.mType.equals(KeyUtils.POWER_POINT)) {
                    fItem.mImageId = R.drawable.ic_document_white;
                } else if (fItem.mType.equals(KeyUtils.WEB)) {
                    fItem.mImageId = R.drawable.ic_document_white;
                } else if (fItem.mType.equals(KeyUtils.ZIP)) {
                    fItem.mImageId = R.drawable.ic_file;
                } else if (fItem.mType.equals(KeyUtils.ACCESS)) {
                    fItem.mImageId = R.drawable.ic_document_white;
                } else if (fItem.mType.equals(KeyUtils.PDF)) {
                    fItem.mImageId = R.drawable.ic_document_white;
                } else {
                    fItem.mImageId = R.drawable.ic_file;
                }
            }
        }
        return fItem;
    }

    /**
     * Tests the upper-cased path against the suffix arrays in a fixed order and returns on the
     * first hit, so a suffix listed in two arrays always gets the earlier category. APK, ACCESS
     * and PDF have no array and use the category constant itself as the suffix. Anything unmatched
     * gives NONE, which getJunkFiles counts as junk.
     */
    private static String getType(String fileName) {
        String type = KeyUtils.NONE;
        for (int i = 0; i < KeyUtils.IMAGE_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.IMAGE_TYPE[i])) {
                type = KeyUtils.PICTURES;
                return type;
            }
        }
        for (int i = 0; i < KeyUtils.MUSIC_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.MUSIC_TYPE[i])) {
                type = KeyUtils.MUSIC;
                return type;
            }
        }
        for (int i = 0; i < KeyUtils.VIDEO_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.VIDEO_TYPE[i])) {
                type = KeyUtils.VIDEOS;
                return type;
            }
        }
        for (int i = 0; i < KeyUtils.TEXT_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.TEXT_TYPE[i])) {
                type = KeyUtils.TEXT;
                return type;
            }
        }
        for (int i = 0; i < KeyUtils.WORD_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.WORD_TYPE[i])) {
                type = KeyUtils.WORD;
                return type;
            }
        }
        for (int i = 0; i < KeyUtils.EXCEL_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.EXCEL_TYPE[i])) {
                type = KeyUtils.EXCEL;
                return type;
            }
        }
        for (int i = 0; i < KeyUtils.POWER_POINT_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.POWER_POINT_TYPE[i])) {
                type = KeyUtils.POWER_POINT;
                return type;
            }
        }
        for (int i = 0; i < KeyUtils.WEB_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.WEB_TYPE[i])) {
                type = KeyUtils.WEB;
                return type;
            }
        }
        for (int i = 0; i < KeyUtils.ZIP_TYPE.length; i++) {
            if (fileName.toUpperCase().endsWith(KeyUtils.ZIP_TYPE[i])) {
                type = KeyUtils.ZIP;
                return type;
            }
        }
        if (fileName.toUpperCase().endsWith(KeyUtils.APK)) {
            type = KeyUtils.APK;
            return type;
        }
        if (fileName.toUpperCase().endsWith(KeyUtils.ACCESS)) {
            type = KeyUtils.ACCESS;
            return type;
        }

        if (fileName.toUpperCase().endsWith(KeyUtils.PDF)) {
            type = KeyUtils.PDF;
        }
        return type;
    }

    /**
     * fFiles is the very list mFileList pointed to, so giving mFileList a new list afterwards
     * keeps these results and leaves the walker empty; the other category methods repeat this
     * pattern.
     */
    public static ArrayList<AppModel> getOther(Activity context) {
        ArrayList<AppModel> fItems = new ArrayList<AppModel>();

        ArrayList<File> fFiles = getfiles(KeyUtils.SDCARD_PATH, KeyUtils.ZIP_TYPE, false);

        if (fFiles != null) {
            for (int i = 0; i < fFiles.size(); i++) {
                AppModel fItem = getItemFromFile(context, fFiles.get(i));
                if (fItem != null) {
                    fItems.add(fItem);
                }
            }
            mFileList = new ArrayList<File>();
        }
        sortItems(fItems);

        return fItems;
    }

    public static ArrayList<AppModel> getDocument(Activity context) {
        ArrayList<AppModel> fItems = new ArrayList<>();

        // The search uses DOCUMENT_TYPE, but getItemFromFile still classifies each hit through
        // getType, so mType and icon follow whichever category its suffix matches first.
        ArrayList<File> fFiles = getfiles(KeyUtils.SDCARD_PATH, KeyUtils.DOCUMENT_TYPE, false);

        if (fFiles != null) {
            for (int i = 0; i < fFiles.size(); i++) {
                AppModel fItem = getItemFromFile(context, fFiles.get(i));
                if (fItem != null) {
                    fItems.add(fItem);
                }
            }
            mFileList = new ArrayList<>();
        }
        sortItems(fItems);

        return fItems;
    }

    public static ArrayList<AppModel> getMusic(Activity context) {
        ArrayList<AppModel> fItems = new ArrayList<AppModel>();

        ArrayList<File> fFiles = getfiles(KeyUtils.SDCARD_PATH, KeyUtils.MUSIC_TYPE, false);

        if (fFiles != null) {
            for (int i = 0; i < fFiles.size(); i++) {
                AppModel fItem = getItemFromFile(context, fFiles.get(i));
                if (fItem != null) {
                    fItems.add(fItem);
                }
            }
            mFileList = new ArrayList<File>();
        }
        sortItems(fItems);

        return fItems;
    }

    public static ArrayList<AppModel> getVideo(Activity context) {
        ArrayList<AppModel> fItems = new ArrayList<AppModel>();

        ArrayList<File> fFiles = getfiles(KeyUtils.SDCARD_PATH,KeyUtils.VIDEO_TYPE, false);

        if (fFiles != null) {
            for (int i = 0; i < fFiles.size(); i++) {
                AppModel fItem = getItemFromFile(context, fFiles.get(i));
                if (fItem != null) {
                    fItems.add(fItem);
                }
            }
            mFileList = new ArrayList<File>();
        }
        sortItems(fItems);

        return fItems;
    }

    public static ArrayList<AppModel> getPicture(Activity context) {
        ArrayList<AppModel> fItems = new ArrayList<AppModel>();

        ArrayList<File> fFiles = getfiles(KeyUtils.SDCARD_PATH, KeyUtils.IMAGE_TYPE, false);

        if (fFiles != null) {
            for (int i = 0; i < fFiles.size(); i++) {
                AppModel fItem = getItemFromFile(context, fFiles.get(i));
                if (fItem != null) {
                    fItems.add(fItem);
                }
            }
            mFileList = new ArrayList<File>();
        }
        sortItems(fItems);

        return fItems;
    }

    public static ArrayList<AppModel> getAPK(Activity context) {
        ArrayList<AppModel> fItems = new ArrayList<AppModel>();

        // The search uses APK_TYPE, while getType classifies by the single KeyUtils.APK suffix, so
        // a hit ending otherwise gets another mType.
        ArrayList<File> fFiles = getfiles(KeyUtils.SDCARD_PATH, KeyUtils.APK_TYPE, false);

        if (fFiles != null) {
            for (int i = 0; i < fFiles.size(); i++) {
                AppModel fItem = getItemFromFile(context, fFiles.get(i));
                if (fItem != null) {
                    fItems.add(fItem);
                }
            }
            mFileList = new ArrayList<File>();
        }
        sortItems(fItems);

        return fItems;
    }

    /**
     * Scans only chosen top-level entries of SDCARD_PATH: each loose file there, and each folder
     * whose lower-cased name AppCleanerUtils.isJunk accepts against NOT_JUMP_FOLDER.
     */
    public static ArrayList<AppModel> getJUNK(Activity context) {
        ArrayList<AppModel> fItems = new ArrayList<AppModel>();

        ArrayList<File> fFiles = new ArrayList<File>();

        File fFile = new File(KeyUtils.SDCARD_PATH);
        File[] listFile = fFile.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (!listFile[i].isDirectory() || (listFile[i].isDirectory() && AppCleanerUtils.isJunk(KeyUtils.NOT_JUMP_FOLDER, listFile[i].getName().toLowerCase()))) {
                    // Cleared per entry because getJunkFiles returns the shared list itself;
                    // without this, folders with 2 and then 3 hits would give 2 + 5 copied files.
                    mFileList = new ArrayList<File>();
                    // For a loose file, getJunkFiles adds it only when getType gives NONE.
                    ArrayList<File> junkFiles = getJunkFiles(listFile[i].getPath());
                    fFiles.addAll(junkFiles);
                }
            }
        }
        if (fFiles != null) {
            for (int i = 0; i < fFiles.size(); i++) {
                AppModel fItem = getItemFromFile(context, fFiles.get(i));
                if (fItem != null) {
                    fItems.add(fItem);
                }
            }
            mFileList = new ArrayList<File>();
        }
        sortItems(fItems);

        return fItems;
    }

    /**
     * Folder mode collects folders with no entries or a failed listing; .android_secure is
     * dropped, and the list stays in walk order without sorting.
     */
    public static ArrayList<AppModel> getEmptyFolder(Activity context) {
        ArrayList<AppModel> fItems = new ArrayList<AppModel>();

        ArrayList<File> fFiles = getfiles(KeyUtils.SDCARD_PATH, null, true);

        if (fFiles != null) {
            for (int i = 0; i < fFiles.size(); i++) {
                AppModel fItem = getItemFromFile(context, fFiles.get(i));
                if (fItem != null && !fItem.mAppName.equals(".android_secure")) {
                    fItems.add(fItem);
                }
            }
            mFileList = new ArrayList<File>();
        }

        return fItems;
    }

    /**
     * Depth-first walk. In file mode it adds each file whose upper-cased name ends with an entry
     * of end, so end must be non-null and only its upper-case entries can match. In folder mode
     * end is never read and files are skipped.
     */
    public static ArrayList<File> getfiles(String strPath, String[] end, boolean isDirectory) {

        // Prunes the Android folder right under SDCARD_PATH by exact string match; recursive calls
        // ignore return values, so nothing from that subtree is added.
        if (strPath.equals(KeyUtils.SDCARD_PATH + "/Android")) {
            return new ArrayList<>();
        }
        File fFile = new File(strPath);
        File[] listFile = fFile.listFiles();
        // The else branch is reached for an empty folder, an unreadable one or a plain file, and
        // only folders are added there, so a folder holding only files is never listed in folder
        // mode.
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfiles(listFile[i].getPath(), end, isDirectory);
                } else {
                    if (!isDirectory) {
                        boolean isContain = false;
                        for (int j = 0; j < end.length; j++) {
                            if (listFile[i].getName().toUpperCase().endsWith(end[j])) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {
                            mFileList.add(listFile[i]);
                        }
                    }
                }
            }
        } else if (isDirectory) {
            if (fFile.isDirectory()) {
                mFileList.add(fFile);
            }
        }
        return mFileList;
    }

    /**
     * Recursively appends every file whose path matches no known type; strPath may be such a file
     * itself. It adds to and returns the shared list, so callers clear it first.
     */
    public static ArrayList<File> getJunkFiles(String strPath) {
        File fFile = new File(strPath);
        File[] listFile = fFile.listFiles();

        // listFiles returns null for a plain file, so the else branch handles a start path that is
        // a file, while an empty folder matches neither branch and adds nothing.
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getJunkFiles(listFile[i].getPath());
                } else {
                    // The full path goes to getType, but only its ending decides the type.
                    if (getType(listFile[i].getPath()).equals(KeyUtils.NONE)) {
                        mFileList.add(listFile[i]);
                    }
                }
            }
        } else if (fFile.isFile() && getType(strPath).equals(KeyUtils.NONE)) {
            mFileList.add(fFile);
        }
        return mFileList;
    }
}
