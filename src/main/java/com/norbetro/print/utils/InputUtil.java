/*
 * Deserializes a list from a named file in OutputUtil's cache directory. It returns null when the
 * file is absent or when opening, reading or casting fails.
 */
package com.norbetro.print.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * 读回 OutputUtil 写下的列表
 */
public class InputUtil<T> {

    /**
     * 文件不存在或读取失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public List<T> readListFromSdCard(String fileName) {
        File file = new File(OutputUtil.CACHE_PATH, fileName);
        if (!file.exists()) {
            return null;
        }
        // Both streams are tracked because the ObjectInputStream constructor reads a header and
        // can throw, leaving only the file stream to close.
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            // The cast only checks that the object is a List; element types go unchecked until
            // callers use them.
            return (List<T>) in.readObject();
        } catch (Exception e) {
            Log.e("InputUtil", e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
