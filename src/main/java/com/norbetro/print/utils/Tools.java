/*
 * Collects unrelated helpers: toasts on the application context, a version lookup and a
 * per-version first-launch check stored in preferences, format checks for amounts and phone
 * numbers, number-to-Chinese conversion, network and screen queries, and TextView compound icons
 * sized to their intrinsic bounds.
 */
package com.norbetro.print.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具类
 */
public class Tools {
    /**
     * Each index equals the digit's value, covering 0 to 10.
     */
    private static final String[] ZH_NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static void makeToast(Context context, CharSequence msg) {
        if (context != null && msg != null) {
            // The application context keeps the toast from holding a reference to an activity. A
            // null context or null message shows nothing.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void makeToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 当前版本名，取不到时为 ""
     */
    public static String getCurrentVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a version name also yields "", the same as a failed lookup.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 安装后或升级后的第一次启动返回 true，并记下当前版本
     */
    public static boolean needToShowWelcomPage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("welcome_page", Context.MODE_PRIVATE);
        String version = getCurrentVersion(context);
        // After a fresh install the stored version is null, so the first call returns true. That
        // call stores the current version, and later calls return false until the version name
        // changes in either direction.
        if (version.equals(pref.getString("shown_version", null))) {
            return false;
        }
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate second call already sees the new value.
        pref.edit().putString("shown_version", version).apply();
        return true;
    }

    /**
     * 毫秒时间转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String convertTimeToStr(long timeMills) {
        // A new formatter is created on each call and uses the device's default time zone;
        // Locale.CHINA only fixes the symbols used.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMills));
    }

    /**
     * 大于 0、最多两位小数的金额，如 "10"、"0.5"、"12.25"
     */
    public static boolean isMoney(String money) {
        // The pattern rejects a leading zero such as "01", a bare trailing point, three decimals
        // and any sign. "0" and "0.00" pass the pattern but are then rejected by the positive
        // check.
        if (money == null || !money.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$")) {
            return false;
        }
        return Double.parseDouble(money) > 0;
    }

    /**
     * 1 开头的 11 位手机号
     */
    public static boolean isMobile(String phone) {
        // Requires exactly 11 digits; spaces or a country prefix make the check fail.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 数字转中文，如 3 → "三"，12 → "十二"
     */
    public static String int2ZH(int number) {
        if (number >= 0 && number <= 10) {
            return ZH_NUMBERS[number];
        }
        // From 11 to 99, a tens digit of 1 drops the leading "一" ("十二"), and a zero units digit
        // drops the tail: 20 gives "二十" and 25 gives "二十五".
        if (number > 10 && number < 100) {
            int tens = number / 10;
            int units = number % 10;
            return (tens == 1 ? "" : ZH_NUMBERS[tens]) + "十" + (units == 0 ? "" : ZH_NUMBERS[units]);
        }
        // Negative numbers and numbers of 100 or more fall back to plain digits, so 100 gives
        // "100".
        return String.valueOf(number);
    }

    /**
     * 星期/学期序号转中文，7 为 "日"（周一 到 周日）
     */
    public static String intToZH(int number) {
        if (number == 7) {
            return "日";
        }
        return int2ZH(number);
    }

    public static ArrayList<String> getArrayList(String[] array) {
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can add to
        // or remove from.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static boolean checkNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network counts. No active network, or one that is not yet connected,
        // gives false.
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕高宽比，如 1920x1080 为 1.78
     */
    public static float getScreenRatio(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both values follow the current orientation, so landscape gives a ratio below 1.
        return (float) dm.heightPixels / (float) dm.widthPixels;
    }

    /**
     * 设置左侧图标，resId 为 0 时去掉图标
     */
    public static void setCompoundDrawablesLeft(Context context, TextView textView, int resId) {
        // Passing null for the other three sides removes any icon they had.
        textView.setCompoundDrawables(getDrawable(context, resId), null, null, null);
    }

    /**
     * 设置右侧图标，resId 为 0 时去掉图标
     */
    public static void setCompoundDrawablesRight(Context context, TextView textView, int resId) {
        textView.setCompoundDrawables(null, null, getDrawable(context, resId), null);
    }

    private static Drawable getDrawable(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to
            // the intrinsic size; a drawable left with zero bounds would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
