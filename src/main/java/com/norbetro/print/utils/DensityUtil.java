/*
 * Converts between dp and px using the display density, read once at class load; adding 0.5 before
 * truncating rounds the result, e.g. 10dp at density 2.75 gives 28.
 */
package com.norbetro.print.utils;

import com.norbetro.print.yinduoduo.YDApplication;

public class DensityUtil {

    private static final float DENSITY = YDApplication.getInstance().getResources().getDisplayMetrics().density;

    public static int dip2px(float dpValue) {
        return (int)(DENSITY * dpValue + 0.5f);
    }
    public static int px2dip(float pxValue) {
        return (int)(pxValue / DENSITY + 0.5f);
    }

}
