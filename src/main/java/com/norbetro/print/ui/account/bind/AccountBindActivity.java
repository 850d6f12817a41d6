/*
 * Shows the signed-in user's name and the WeChat and QQ binding states, and lets the user bind or
 * unbind each one. refreshAccountBindState stores the server's states in mResp, which both bind
 * handlers read: until a refresh succeeds, taps on either state do nothing. A nonzero state means
 * bound, and that same value is sent as the id when unbinding. QQ binding first runs the social
 * SDK's authorization and then submits the returned profile to the server. A successful QQ bind,
 * any parsed unbind reply and a REFRESH_ACCOUNT_BIND event all trigger a fresh refresh.
 */
package com.norbetro.print.ui.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMLoginService;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.bind.AccountBindStateResp;
import com.norbetro.print.bean.bind.QQBindStateResp;
import com.norbetro.print.bean.login.QQAuthResp;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.api.ApiAccount;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 账号绑定的UI
 */
public class AccountBindActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wx_bind_state)
    TextView tvWxBindState;
    @BindView(R.id.tv_qq_bind_state)
    TextView tvQQBindState;

    /**
     * 请求回来的绑定数据信息
     */
    private AccountBindStateResp mResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        ButterKnife.bind(this);

        UserBean user = YDApplication.getInstance().getUserInfo();

        tvTitle.setText("账号绑定");
        tvPhone.setText(user.getUserName());

        // The first refresh fills mResp; wxBind and qqBind ignore taps made before it returns.
        refreshAccountBindState();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng SDK so the authorization started through UMLoginService
        // can deliver its UMAuthListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.tv_wx_bind_state, R.id.tv_qq_bind_state})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_wx_bind_state:
                wxBind();
                break;
            case R.id.tv_qq_bind_state:
                qqBind();
                break;
        }
    }


    /**
     * qq绑定逻辑
     */
    private void qqBind(){
        // Without loaded state there is no way to tell binding from unbinding, so the tap is
        // dropped.
        if (mResp != null){
            // Any nonzero QQ state counts as bound. The same value is later passed to unBindQQ as
            // the binding id.
            if ( mResp.getData().getQqBindState() != 0 ){
                // 已经绑定 现在是点击去解绑
                new YDConfirmDialog().title("确定与QQ解除绑定？").show(getSupportFragmentManager()).setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        // Unbinding runs only from the dialog's ok callback.
                        unBindFromQQ();
                    }
                });
            }else{
                // 当前没有绑定 进行绑定
                // 需要通过第三方SDK得到QQ的openId信息才行
                UMLoginService qqAuthService = new UMLoginService();
                // Each callback hides the progress shown in onStart, and only onComplete goes on,
                // passing the SDK's result map to bindQQInApp.
                qqAuthService.getQQAuthInfo(this, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        hideProgress();
                        bindQQInApp(map);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        hideProgress();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        hideProgress();
                    }
                });
            }
        }
    }


    /**
     * 提交绑定ID信息
     * @param map
     */
    private void bindQQInApp(Map<String, String> map) {
        // QQAuthResp reads the open id, nickname, sex and avatar out of the SDK map. The request
        // sends them together with the app account name from getUser_2.
        QQAuthResp resp = new QQAuthResp(map);

        String url = ApiAccount.bindQQInApp(resp.getOpenId(), YDApplication.getUser_2().getUserName(),resp.getUserName(),resp.getUserSex(),resp.getUserImg());
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                QQBindStateResp resp = parseJson(response, QQBindStateResp.class);
                // Only a successful result refreshes. On failure mResp and the labels keep showing
                // the unbound state.
                if ( resp != null && resp.isResult() ){
                    // 绑定成功 刷新绑定信息
                    refreshAccountBindState();

                    showMsg("绑定成功");
                }else{
                    showMsg("绑定失败");
                }
            }
        });
    }

    /**
     * 解除QQ的绑定
     */
    private void unBindFromQQ(){
        // mResp is non-null here, because the confirm dialog is only offered after a loaded state
        // showed QQ as bound.
        int bindId = mResp.getData().getQqBindState();
        String url = ApiAccount.unBindQQ(bindId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                JavaResponse resp = parseJson(response, JavaResponse.class);
                // Any parsed reply shows the server's message and refreshes, whether or not the
                // unbind took effect, so the labels follow the server's state. Only an unparsable
                // reply shows the generic error.
                if ( resp != null ){
                    showMsg(resp.getMsg());

                    // 刷新绑定信息
                    refreshAccountBindState();
                }else{
                    showMsg(getString(R.string.server_error));
                }
            }
        });
    }


    /**
     * 微信绑定逻辑
     */
    private void wxBind(){
        if (mResp != null){
            // Same rule as qqBind: a nonzero WeChat state means bound and also serves as the id
            // for unBindFromWX.
            if ( mResp.getData().getWxBindState() != 0 ){
                // 已经绑定 现在是点击去解绑
                new YDConfirmDialog().title("确定与微信解除绑定？").show(getSupportFragmentManager()).setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        unBindFromWX();
                    }
                });
            }else{
                // 当前没有绑定 进行绑定
                // 需要通过第三方SDK得到微信的openId信息才行
                UMLoginService umAuthService = new UMLoginService();
                umAuthService.getAuthInfo(this, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        hideProgress();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        hideProgress();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        hideProgress();
                    }
                });
            }
        }


    }


    /**
     * 解除微信的绑定
     */
    private void unBindFromWX(){
        // Follows the same flow as unBindFromQQ, using the stored WeChat state as the binding id,
        // with the URL built by Urls.
        int bindId = mResp.getData().getWxBindState();
        String url = Urls.unBindWX(bindId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                JavaResponse resp = parseJson(response, JavaResponse.class);
                if ( resp != null ){
                    showMsg(resp.getMsg());

                    // 刷新绑定信息
                    refreshAccountBindState();
                }else{
                    showMsg(getString(R.string.server_error));
                }
            }
        });
    }


    /**
     * 请求并更新微信、QQ的绑定状态
     */
    private void refreshAccountBindState(){
        // 刷新绑定的信息
        String url = Urls.getAccountBindState();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                AccountBindStateResp resp = parseJson(response, AccountBindStateResp.class);
                // A failed or unparsable reply keeps the previous mResp and labels, so the click
                // handlers keep acting on the last known state.
                if ( resp != null && resp.isResult() ){
                    mResp = resp;
                    // State 0 shows 未绑定 and any other value shows 已绑定, matching the nonzero test
                    // in wxBind and qqBind.
                    tvWxBindState.setText(resp.getData().getWxBindState() == 0 ? "未绑定" : "已绑定");
                    tvQQBindState.setText(resp.getData().getQqBindState() == 0 ? "未绑定" : "已绑定");
                }
            }
        });
    }



    @Override
    public void onMessageEvent(YDMessageEvent event) {
        super.onMessageEvent(event);

        // Other event types are left to the base handler. REFRESH_ACCOUNT_BIND reloads the states
        // just as a bind or unbind does.
        switch (event.getType()){
            case REFRESH_ACCOUNT_BIND:{
                refreshAccountBindState();
            }break;
        }
    }
}
