// Stand-in for Umeng share SDK (not served on Maven Central): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Sends nothing: the share is reported to the callback as started and then done.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        this.mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.mListener = listener;
        return this;
    }

    public void share() {
        UMShareAPI.get(mActivity).share(mPlatform, mListener);
    }
}
