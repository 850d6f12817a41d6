/*
 * Flags a click under one second after the last accepted one; rejected clicks don't reset the
 * timer, which is shared app-wide.
 */
package com.norbetro.print.utils;

public class FastDoubleClickUtil {
    private static long lastclickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastclickTime;
        //点击间隔小于1秒视为快速点击
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastclickTime = time;
        return false;
    }

}
