package com.pelvevex.libs.utils;

import java.io.File;

public class FileUtils {
    /**
     * Deletes a file, or a folder only when it is empty.
     */
    public static void deleteFiles(File file) {
        file.delete();
    }

    /**
     * Deletes everything inside the folder, its subfolders included, and keeps the folder itself.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFolder(file);
                file.delete();
            }
        }
    }
}
