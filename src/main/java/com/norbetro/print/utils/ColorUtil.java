/*
 * Holds shared colors as ARGB ints, where the top byte is the alpha.
 */
package com.norbetro.print.utils;

/**
 * 应用中用到的颜色值
 */
public class ColorUtil {
    /**
     * An alpha of 0xFF makes these colors fully opaque; the scan frame reuses the same blue.
     */
    public static final int YD_COLOR_BLUE = 0xFF057CFF;
    public static final int YD_COLOR_GRAY = 0xFF616161;
    public static final int YD_COLOR_RED = 0xFFFF4E4E;
    public static final int YD_COLOR_GREEN = 0xFF4CAF50;

    public static final int COLOR_MALE = 0xFF70B9F9;
    public static final int COLOR_FEMALE = 0xFFFF92B0;

    // 地图定位精度圈（半透明蓝）
    public static final int YD_MAP_RADIUS_FILL_COLOR = 0x26057CFF;

    // 扫描框与框外遮罩
    public static final int YD_SCAN_RECT = 0xFF057CFF;
    /**
     * An alpha of 0x80 is 128 of 255, which gives roughly half-opaque black.
     */
    public static final int YD_SCAN_MASK = 0x80000000;
}
