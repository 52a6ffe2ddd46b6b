package com.pelvevex.libs.utils;

import java.io.File;

public class FileUtils {
    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFiles(File file) {
        if (file.isDirectory()) {
            deleteFolder(file);
        }
        file.delete();
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFiles(file);
            }
        }
    }
}
