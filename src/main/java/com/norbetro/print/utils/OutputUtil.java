/*
 * Serializes a list to a file under a fixed directory on external storage, creating the directory
 * when needed. The boolean reports whether the object was fully written.
 */
package com.norbetro.print.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把列表序列化到 SD 卡缓存目录，由 InputUtil 读回
 */
public class OutputUtil<T> {
    /**
     * Computed once when the class loads; InputUtil reads from this same path.
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/SolleDor/Cache/";

    public boolean writeListIntoSDcard(String fileName, List<T> list) {
        File dir = new File(CACHE_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)));
            // Copying into an ArrayList stores a known serializable list type. An element that is
            // not serializable makes writeObject throw an IOException, which returns false. An
            // existing file with the same name is overwritten.
            out.writeObject(new ArrayList<>(list));
            return true;
        } catch (IOException e) {
            Log.e("OutputUtil", e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
