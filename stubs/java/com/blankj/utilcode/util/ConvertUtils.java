// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** byteNum in units of unit bytes (e.g. 1048576 for MB), -1 for a negative size. */
    public static double byte2MemorySize(long byteNum, int unit) {
        if (byteNum < 0) {
            return -1;
        }
        return (double) byteNum / unit;
    }
}
