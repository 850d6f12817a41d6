// Stand-in for Umeng share SDK (not served on Maven Central): only the members this app calls.
package com.umeng.socialize;

/**
 * No platform is contacted by this stand-in, so the keys are accepted and not used.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
