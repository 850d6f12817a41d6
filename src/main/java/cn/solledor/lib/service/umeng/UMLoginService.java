package cn.solledor.lib.service.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟第三方登录,封装层
 * 通过友盟取得微信或QQ的授权用户信息(openid、昵称、头像、性别等)
 */
public class UMLoginService {

    /**
     * 微信授权
     * The context must be an Activity.
     */
    public void getAuthInfo(Context context, UMAuthListener listener) {
        UMShareAPI.get(context).getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * QQ授权,结果的map中含有openid
     * The context must be an Activity.
     */
    public void getQQAuthInfo(Context context, UMAuthListener listener) {
        UMShareAPI.get(context).getPlatformInfo((Activity) context, SHARE_MEDIA.QQ, listener);
    }
}
