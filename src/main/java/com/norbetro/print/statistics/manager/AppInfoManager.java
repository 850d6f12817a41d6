/*
 * Static helpers supplying app and device details for the statistics device record: version,
 * model, OS release, screen size, network type and operator, IP address and MAC address. Each is a
 * thin wrapper over an Android or utility-library call.
 */
package com.norbetro.print.statistics.manager;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.norbetro.print.yinduoduo.YDApplication;

public class  AppInfoManager {

    /**
     * app版本
     */
    public static String getAppVersion(){
        // The version is looked up by this app's own package name, taken from the application
        // context.
        String pkName = YDApplication.getInstance().getApplicationContext().getPackageName();
        return AppUtils.getAppVersionName(pkName);
    }

    /**
     * 手机型号
     */
    public static String getPhoneName(){
        return DeviceUtils.getModel();
    }

    /**
     * 手机系统
     */
    public static String getPhoneSystem(){
        return Build.VERSION.RELEASE;
    }

    /**
     * 屏幕尺寸
     */
    public static String getScreenSize(){
        // Height comes first, e.g. a screen 1080 wide and 2340 tall gives "2340*1080".
        return ScreenUtils.getScreenHeight() + "*" + ScreenUtils.getScreenWidth();
    }

    /**
     * 网络类型
     */
    public static String getNetworkType(){
        // Returns the constant name of the network-type enum, not a display label.
        return NetworkUtils.getNetworkType().name();
    }

    /**
     * 网络运营商
     */
    public static String getNetworkModel(){
        return NetworkUtils.getNetworkOperatorName();
    }

    /**
     * IP地址
     */
    public static String getIPAddress(){
        // true asks for an IPv4 address.
        return NetworkUtils.getIPAddress(true);
    }

    /**
     * MAC地址，用作设备id
     */
    public static String getMacAddress(){
        return DeviceUtils.getMacAddress();
    }


}
