/*
 * Stores and reads string values in the app-private SharedPreferences file "cache", opened lazily
 * through the application context the first time either method runs. Writes share one static
 * editor, and a missing key reads back as null.
 */
package com.norbetro.print.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbetro.print.yinduoduo.YDApplication;

/**
 * YDApplication应用整个生命周期的缓存
 */
public class CacheUtil {

    private static SharedPreferences sharedPreferences = null;
    private static SharedPreferences.Editor editor = null;

    // 首页
    // 首页轮播图
    public static final String CACHE_HOME_BANNER = "cache_home_banner";
    // 首页文章
    public static final String CACHE_HOME_ARTICLE = "cache_home_article";
    // 首页友情链接
    public static final String CACHE_HOME_FRIEND = "cache_home_friend";

    /**
     * Both the preferences and the editor are created only while the editor is still null, so an
     * earlier getFromCache does not skip this step; apply updates memory at once and writes to
     * disk later.
     */
    public static void writeInCache(String key, String value) {
        if (editor == null) {
            sharedPreferences = YDApplication.getInstance().getApplicationContext().getSharedPreferences("cache",
                    Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        editor.putString(key, value);
        editor.apply();
    }

    public static String getFromCache(String key) {
        if (null == sharedPreferences) {
            sharedPreferences = YDApplication.getInstance().getApplicationContext().getSharedPreferences("cache",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, null);
    }
}
