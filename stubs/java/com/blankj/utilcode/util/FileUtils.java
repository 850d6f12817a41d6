// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

    private FileUtils() {
    }

    private static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.exists();
    }

    /** True when the file is gone afterwards; false for a directory or a failed delete. */
    public static boolean deleteFile(String srcFilePath) {
        File file = getFileByPath(srcFilePath);
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /** Files and folders in the folder (and below it when recursive), null when it is not a folder. */
    public static List<File> listFilesInDir(String dirPath, boolean isRecursive) {
        return listFilesInDirWithFilter(dirPath, null, isRecursive);
    }

    /** Like listFilesInDir, keeping only what the filter accepts (folders are still searched). */
    public static List<File> listFilesInDirWithFilter(String dirPath, FileFilter filter, boolean isRecursive) {
        File dir = getFileByPath(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (filter == null || filter.accept(file)) {
                    list.add(file);
                }
                if (isRecursive && file.isDirectory()) {
                    List<File> children = listFilesInDirWithFilter(file.getAbsolutePath(), filter, true);
                    if (children != null) {
                        list.addAll(children);
                    }
                }
            }
        }
        return list;
    }
}
