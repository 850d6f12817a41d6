// Stand-in for Umeng share SDK (not served on Maven Central): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * No QQ or WeChat client is reached. A sign-in answers with the identity set in the Java system
 * properties umeng.stub.uid, umeng.stub.name, umeng.stub.iconurl, umeng.stub.gender and
 * umeng.stub.accesstoken (defaults below), so the flows after sign-in can run. A WeChat sign-in
 * answers as WeChat does: the app's wxapi.WXEntryActivity is started with an auth response whose
 * one-time code is the uid, and the listener gets the user info once that screen has it.
 */
public class UMShareAPI {
    /** Action code passed to UMAuthListener when user info was fetched. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig mShareConfig = new UMShareConfig();
    /** Marks the auth response this stand-in hands to WXCallbackActivity. */
    public static final String EXTRA_STUB_AUTH = "umeng.stub.auth";
    private UMAuthListener mWXListener;
    private Map<String, String> mWXData;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mShareConfig = config;
    }

    /**
     * No platform screen is ever started, so there is no result to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>();
        String uid = System.getProperty("umeng.stub.uid", "stub-openid-1");
        String name = System.getProperty("umeng.stub.name", "测试用户");
        String iconUrl = System.getProperty("umeng.stub.iconurl", "");
        String accessToken = System.getProperty("umeng.stub.accesstoken", "stub-access-token");
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("name", name);
        data.put("screen_name", name);
        data.put("iconurl", iconUrl);
        data.put("profile_image_url", iconUrl);
        data.put("gender", System.getProperty("umeng.stub.gender", "男"));
        data.put("accessToken", accessToken);
        data.put("access_token", accessToken);
        if (platform == SHARE_MEDIA.WEIXIN) {
            mWXListener = listener;
            mWXData = data;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = uid;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity");
            activity.startActivity(intent.putExtras(extras).putExtra(EXTRA_STUB_AUTH, true));
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** The WeChat answer reached WXCallbackActivity: the waiting listener gets the user info. */
    public void onWXResp(BaseResp resp) {
        UMAuthListener listener = mWXListener;
        mWXListener = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onComplete(SHARE_MEDIA.WEIXIN, ACTION_GET_PROFILE, mWXData);
        } else {
            listener.onCancel(SHARE_MEDIA.WEIXIN, ACTION_GET_PROFILE);
        }
    }

    void share(final SHARE_MEDIA platform, final UMShareListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }
}
