// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppUtils {

    private AppUtils() {
    }

    /** versionName of an installed package, null when unknown. */
    public static String getAppVersionName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo pi = Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
