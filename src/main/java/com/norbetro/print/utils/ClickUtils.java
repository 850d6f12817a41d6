/*
 * Debounces clicks with one global record of the last accepted click, shared by all views.
 */
package com.norbetro.print.utils;

public class ClickUtils {
    private static long lastClickTime;
    private static int lastClickId;

    /**
     * 同一个控件 1 秒内的再次点击视为快速点击；点别的控件不受影响
     */
    public static boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        // A rejected click keeps the old time. Tapping A, then B, then A within a second passes
        // all three, because only the last id is stored.
        if (viewId == lastClickId && time - lastClickTime < 1000) {
            return true;
        }
        lastClickId = viewId;
        lastClickTime = time;
        return false;
    }
}
