/*
 * Holds the shared constants of the cleaner: task names that ProcessAppAndFileUtils.actionClean
 * and ViewUtils.getNewMainItemColor switch on, keys whose values match ItemModel field names,
 * labels, and upper-case file extension lists grouped by media kind. Public constants can be read
 * from any package. Those without a modifier are visible only inside com.pelvevex.util. The class
 * has no methods.
 */
package com.pelvevex.util;

import android.os.Environment;

public class KeyUtils {
    public static final String DATA_BASE_NAME = "data.db";
    /**
     * These key values equal ItemModel field names used in this package, for example Pagekage_Name
     * is "mPagekageName" and Is_Show is "mIsShow". Renaming a field does not change them, so both
     * must be edited together.
     */
    public static final String App_Name = "mAppName";
    public static final String Pagekage_Name = "mPagekageName";
    public static final String Size_Data = "mSizeData";
    public static final String Size_Cache = "mSizeCache";
    public static final String Size_Long = "mSizeLong";
    public static final String Is_Service = "mIsService";
    public static final String Parent_Tyle = "mParentTyle";
    public static final String Is_Show = "mIsShow";
    public static final String Type = "mType";
    public static final String Is_Check = "mIsCheck";
    public static final String Image_Id = "mImageId";
    public static final String Image_String = "mImageString";
    public static final String Path = "mPath";
    public static final String Childs = "mChilds";
    public static final String GUILD_CLEAN_CACHE = "GUILD_CLEAN_CACHE";
    public static final String GUILD_CLEAN_DATA = "GUILD_CLEAN_DATA";
    public static final String GUILD_SHOW_DATA = "GUILD_SHOW_DATA";
    public static final String OPTION = "OPTION";
    /**
     * Task names are compared by exact, case-sensitive string equality in switch statements, so
     * text such as "Residual Junk Files" or "Hide App", spaces included, is part of the match. Two
     * case labels in one switch cannot share a value, or the switch fails to compile.
     */
    public static final String RESIDUAL_JUNK_FILE = "Residual Junk Files";
    public static final String LARGE_FILE = "LARGE_FILE";
    public static final String OTHER_FILE = "OTHER_FILE";
    public static final String HIDE_APP = "Hide App";
    public static final String APK = "APK";
    public static final String DATA = "DATA";
    public static final String DOCUMENT = "Document";
    public static final String VIDEOS = "Videos";
    public static final String PICTURES = "Pictures";
    public static final String MUSIC = "Music";
    public static final String AD = "AD";
    public static final String DOWNLOAD = "DOWNLOAD";
    public static final String APP_CACHE = "APP_CACHE";
    public static final String APP_DATA = "APP_DATA";
    public static final String UNINSTALL = "UNINSTALL";
    public static final String BOOST = "BOOST";
    public static final String CLEAN = "CLEAN";
    public static final String SWITCH_CHANGE = "SWITCH_CHANGE";
    public static final String OK = "OK";
    public static final String CHECK = "CHECK";
    public static final String HIDE = "HIDE";
    public static final String DELETE_ITEM = "DELETE_ITEM";
    public static final String LOADING = "LOADING";
    public static final String CANCEL = "CANCEL";
    public static final String PARENT = "PARENT";
    public static final String DELETE_FILE = "DELETE FILE";
    public static final String REFRESH = "REFRESH";
    public static final String FOLDER = "FOLDER";
    public static final String WEB = "Web";
    /**
     * Option names of MainActivity, shown as they are.
     */
    public static final String SYSTEM_DATA = "System Data";
    public static final String APK_FOLDER = "APK Folder";
    public static final String MEDIA = "Media";

    public static String[][] rawMainItem;

    //define path

    static final String SDCARD_PATH = Environment.getExternalStorageDirectory() + "";
    static final String NONE = "None";

    static final String WORD = "Word";
    static final String EXCEL = "Excel";
    static final String POWER_POINT = "PowerPoint";
    static final String ZIP = "Zip";
    static String TEXT = "Text";
    /**
     * Extension lists are upper case with a leading dot.
     */
    static final String[] WORD_TYPE = {".DOC", ".DOCX"};
    static final String[] EXCEL_TYPE = {".XLS", ".XLSX"};
    static final String[] POWER_POINT_TYPE = {".PPT", ".PPTX"};
    /**
     * .TIF is in both TEXT_TYPE and IMAGE_TYPE, so a .TIF name matches either list.
     */
    static final String[] TEXT_TYPE = {".PUB", ".TIF", ".TXT"};
    static final String PDF = ".PDF";
    /**
     * Combines WORD_TYPE, EXCEL_TYPE, POWER_POINT_TYPE, PDF, .TXT and ACCESS, but leaves out .PUB
     * and .TIF from TEXT_TYPE.
     */
    static final String[] DOCUMENT_TYPE = {".DOC", ".DOCX", ".XLS", ".XLSX", ".PPT", ".PPTX", ".PDF", ".TXT", ".ACCDB"};
    static final String[] APK_TYPE = {".APK"};
    /**
     * Lower-case names of top-level folders that the junk scan leaves alone.
     */
    static final String[] NOT_JUMP_FOLDER = {"android", "dcim", "download", "documents", "movies", "music", "pictures",
            "alarms", "notifications", "podcasts", "ringtones"};
    static final String ACCESS = ".ACCDB";

    static final String[] WEB_TYPE = {".HTM", ".XML", ".HTML", ".PHP"};
    static final String[] ZIP_TYPE = {".7Z", ".ZIP", ".GZIP", ".BZIP2", ".TAR", ".RAR", ".CAB", ".ISO", ".ARJ", ".LZH", ".CHM", ".MSI"};
    static final String[] IMAGE_TYPE = {".BMP", ".RLE", ".DIC", ".DFF", ".TDI", ".JPG", ".JPGE", ".JPE", ".PCX", ".PXR", ".PNG", ".TIF", ".TIFF", ".GIL", ".PBM", ".GIF", ".JPEG", ".PSD"};
    static final String[] VIDEO_TYPE = {".AVI", ".FLV", ".WMV", ".3GP", ".MKV", ".MP4", ".MOV", ".MPG"};
    static final String[] MUSIC_TYPE = {".MP3", ".WMA", ".WAV", ".RA", ".RAM", ".RM", ".MID", ".OGG", ".M4A"};
    static final int MIN_SIZE_APP = 512;

    /**
     * RunningAppUtils fills mType from string resources, not from these two labels.
     */
    static final String SYSTEM_APP = "System app";
    static final String INSTALL_APP = "Install app";
    static final String OPEN_FOLDER = "OPEN FOLDER";
    static final String AD_COLOR = "#ad1457";
}
