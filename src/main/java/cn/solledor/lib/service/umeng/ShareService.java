/*
 * Shares a web page through the Umeng share SDK. shareTo puts the url, title, description and
 * thumbnail into a UMWeb and sends it to one platform with a ShareAction. The outcome comes back
 * to one shared listener, which shows a toast on success or error and does nothing on start or
 * cancel.
 */
package cn.solledor.lib.service.umeng;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享,封装层
 * 把标题、描述、链接和缩略图组成网页分享到指定平台
 */
public class ShareService {
    /**
     * The same context is cast to an Activity for the ShareAction and is also used for the
     * listener's toasts.
     */
    private Context mContext;

    public ShareService(Context context) {
        this.mContext = context;
    }

    /**
     * The context given to the constructor must be an Activity, as the share SDK requires.
     */
    public void shareTo(String title, String content, String url, UMImage image, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(image);
        new ShareAction((Activity) mContext)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(mShareListener)
                .share();
    }

    /**
     * One listener instance serves every shareTo call on this service.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The success toast is shown with the constructor's context.
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast asks the user to try again. The throwable is not shown or logged.
            Toast.makeText(mContext, "分享失败请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
