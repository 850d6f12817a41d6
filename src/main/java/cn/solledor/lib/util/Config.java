/*
 * Registers the app's WeChat and QQ share credentials with the Umeng share SDK and installs a
 * share configuration on the shared UMShareAPI instance. initPlatforms is the single entry point
 * and needs a Context only to reach that instance.
 */
package cn.solledor.lib.util;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 * Desc:配置信息
 */

public class Config {
    private static final String QQ_SHARE_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_SHARE_APP_KEY  = "YOUR_QQ_APP_KEY";

    public static final String WX_SHARE_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static void initPlatforms(Context ctx) {
        PlatformConfig.setWeixin(WX_SHARE_APP_ID,WX_APP_SECRET);
        PlatformConfig.setQQZone(QQ_SHARE_APP_ID,QQ_SHARE_APP_KEY);
        UMShareConfig config = new UMShareConfig();
        // With this flag set, a request for platform user info goes through the platform's
        // authorization step first.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(ctx).setShareConfig(config);
    }
}
