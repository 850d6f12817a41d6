// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** SharedPreferences file access; values are written with apply(). */
public final class SPUtils {

    private final String spName;

    private SPUtils(String spName) {
        this.spName = spName;
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(TextUtils.isEmpty(spName) || spName.trim().isEmpty() ? "spUtils" : spName);
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /** The stored text, "" when absent. */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    /** The stored number, -1 when absent. */
    public long getLong(String key) {
        return sp().getLong(key, -1L);
    }

    public void clear() {
        sp().edit().clear().apply();
    }
}
