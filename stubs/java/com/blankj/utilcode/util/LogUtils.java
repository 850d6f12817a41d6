// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {

    private LogUtils() {
    }

    /** Debug log tagged with the calling class's simple name. */
    public static void d(Object... contents) {
        String className = new Throwable().getStackTrace()[1].getClassName();
        String tag = className.substring(className.lastIndexOf('.') + 1).split("\\$")[0];
        Log.d(tag, contents != null && contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents));
    }
}
