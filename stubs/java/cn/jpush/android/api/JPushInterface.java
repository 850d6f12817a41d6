// Stand-in for JPush SDK (not served on Maven Central): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * No push service: nothing registers, so no message or notification ever arrives.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    /**
     * Empty, as before a device has registered with the push server.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
