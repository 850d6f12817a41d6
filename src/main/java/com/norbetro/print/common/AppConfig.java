/*
 * Holds app-wide static settings: the server base address chosen by IS_DEBUG, a
 * network-availability flag, two time counters and a stored phone number.
 */
package com.norbetro.print.common;

public class AppConfig {

    public static final String ANDROID = "android";

    public static boolean IS_DEBUG = false;

    //测试地址
    public static final String URI_DEBUG = "http://test.app-host.example/";
    //正式地址
    public static final String URI_RELEASE = "http://www.app-host.example/";

    /**
     * Evaluated once when the class loads, so changing IS_DEBUG afterwards leaves URL unchanged.
     */
    public static String URL = IS_DEBUG ? URI_DEBUG : URI_RELEASE;

    //网络是否可用
    public static boolean NETISAVAILABLE = true;

    public static long TIME = 0;
    public static long TIME_LEFT = 0;

    //存储手机号
    public static String PHONE_NUMBER = "";
}
