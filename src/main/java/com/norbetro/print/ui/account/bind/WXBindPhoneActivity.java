/*
 * Collects a phone number to link to a WeChat or QQ login result that arrives as a serialized
 * intent extra, then opens the SMS code screen with a prebuilt bind URL. handleIntent stores
 * whichever of the two responses is present. init makes every edit re-check the number, so the
 * bind button is enabled only for a valid, space-stripped mobile number. Clicking bind or resend
 * records a stats event and calls bind, which builds one SmsCodeActivity intent for each response
 * it holds. Both click paths first check the shared AppConfig.NETISAVAILABLE flag and show a
 * message instead when it is false.
 */
package com.norbetro.print.ui.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.RegexUtils;
import com.norbetro.print.bean.account.RegisterStateResp;
import com.norbetro.print.bean.login.QQAuthResp;
import com.norbetro.print.bean.login.WXBindStateResp;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.listener.YDTextWatcher;
import com.norbetro.print.ui.account.regist.SmsCodeActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiAccount;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 微信绑定手机号
 */

public class WXBindPhoneActivity extends BaseActivity {

    /**
     * Keys for the intent extras; the stored values must be a WXBindStateResp and a QQAuthResp, or
     * the casts in handleIntent throw ClassCastException.
     */
    public static final String WX_BIND_RESP = "wx_bind_resp";
    public static final String QQ_AUTH_RESP = "qq_bind_resp";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_phone)
    WithDelEditText edPhone;
    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.tv_phone_toast)
    TextView tvPhoneToast;
    /**
     * Either field may be null; bind and onClick test each one on its own, so each non-null
     * response gets its own branch.
     */
    private WXBindStateResp mWXbindResp;
    private QQAuthResp mQQAuthResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // getSerializableExtra returns null for an absent key, which leaves that login branch
        // disabled.
        mWXbindResp = (WXBindStateResp) intent.getSerializableExtra(WX_BIND_RESP);
        mQQAuthResp = (QQAuthResp) intent.getSerializableExtra(QQ_AUTH_RESP);
    }

    /**
     * btn_resend shares the bind path, so it repeats the same stats and bind call.
     */
    @OnClick({R.id.btn_back, R.id.btn_bind, R.id.btn_resend, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_bind:
            case R.id.btn_resend:
                // When offline, neither the stats events nor bind run; only the no-network message
                // appears.
                if (AppConfig.NETISAVAILABLE) {
                    if (mWXbindResp != null){
                        UMStatsService.functionStats(this,"login_bindphone_wechatnext");
                    }
                    if (mQQAuthResp != null){
                        UMStatsService.functionStats(this,"login_bindphone_qqnext");
                    }
                    bind();
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
            case R.id.tv_agreement:
                if (AppConfig.NETISAVAILABLE) {
                    UMStatsService.functionStats(this,"login_bindphone_useragent");
                    goAgreement();
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
        }
    }

    @Override
    public void showMsg(String msg) {
        super.showMsg(msg);
    }

    /**
     * 绑定手机号
     */
    private void bind() {
        // Spaces are removed so formatted input such as "138 0013 8000" is sent as "13800138000",
        // the same form refreshBtnState validated.
        String phone = edPhone.getText().toString().replaceAll(" ", "");
        String url;
        Intent intent;
        if (mWXbindResp != null) {
            WXBindStateResp.DataBean dataBean = mWXbindResp.getData();
            // The URL is only built here, from the stored openid, access token and unionid plus
            // the phone, and is handed on as an extra rather than requested.
            url = Urls.bindPhoneToWX(dataBean.getOpenid(),
                    dataBean.getAccesstoken(),
                    phone, "", dataBean.getUnionid());

            intent = new Intent(this, SmsCodeActivity.class);
            // come_from 2 marks the WeChat branch for the receiving screen, versus 3 in the QQ
            // branch.
            intent.putExtra("come_from", 2);
            intent.putExtra("phone", phone);
            intent.putExtra("wx_bind_url", url);
            // Sends 0 when AppConfig.TIME_LEFT is below 2000; otherwise sends the time elapsed
            // since AppConfig.TIME, e.g. TIME set 10000 ms ago gives 10000.
            intent.putExtra("time", AppConfig.TIME_LEFT < 2 * 1000 ? 0 : System.currentTimeMillis() - AppConfig.TIME);
            startActivity(intent);
        }
        if (mQQAuthResp != null) {
            // The QQ bind URL carries the openid, phone, user name, sex and avatar from the QQ
            // response.
            url = ApiAccount.bindQQ(mQQAuthResp.getOpenId(),
                    phone,
                    mQQAuthResp.getUserName(),
                    mQQAuthResp.getUserSex(),
                    mQQAuthResp.getUserImg(), "");

            intent = new Intent(this, SmsCodeActivity.class);
            intent.putExtra("come_from", 3);
            intent.putExtra("phone", phone);
            // The QQ URL reuses the "wx_bind_url" key, so the receiving screen reads one key for
            // both logins.
            intent.putExtra("wx_bind_url", url);
            intent.putExtra("time", AppConfig.TIME_LEFT < 2 * 1000 ? 0 : System.currentTimeMillis() - AppConfig.TIME);
            startActivity(intent);
        }


    }

    /**
     * 去协议
     */
    private void goAgreement() {
        // Opens the user agreement in WebviewActivity, which takes the page through the "title"
        // and "mUrl" extras.
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("mUrl", "http://www.app.example/service_agreement1.html");
        startActivity(intent);
    }

    private void init() {
        tvTitle.setText("绑定手机号");

        // Each text change re-runs refreshBtnState, keeping the button in step with the field.
        edPhone.addTextChangedListener(new YDTextWatcher(new YDTextWatcher.OnYDTextChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                refreshBtnState();
            }
        }));
    }

    /**
     * 检查按钮状态
     */
    private void refreshBtnState() {
        String phone = edPhone.getText().toString().replaceAll(" ", "");
        // Empty or partial numbers fail the check, so the button stays disabled until the input is
        // a full mobile number.
        if (RegexUtils.isMobileSimple(phone)) {
            btnBind.setEnabled(true);
        } else {
            btnBind.setEnabled(false);
        }
    }

    /**
     * 检测手机号是否允许注册
     */
    private void checkRegisterState() {

        // A progress indicator is shown before the registration-state GET and hidden in both
        // callbacks.
        showProgress();
        // Declared final so the callback can read the same phone that was checked.
        final String phone = edPhone.getText().toString().replaceAll(" ", "");
        String url = UrlsDotNet.getCheckRegistStateUrl(phone);
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg(getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Once the response arrives, the same bind intents as in bind are built,
                        // but without the "time" extra.
                        hideProgress();
                        RegisterStateResp resp = parseJson(response, RegisterStateResp.class);
                        String url;
                        Intent intent;
                        if (mWXbindResp != null) {
                            WXBindStateResp.DataBean dataBean = mWXbindResp.getData();
                            url = Urls.bindPhoneToWX(dataBean.getOpenid(),
                                    dataBean.getAccesstoken(),
                                    phone, "", dataBean.getUnionid());

                            intent = new Intent(WXBindPhoneActivity.this, SmsCodeActivity.class);
                            intent.putExtra("come_from", 2);
                            intent.putExtra("phone", phone);
                            intent.putExtra("wx_bind_url", url);
                            startActivity(intent);
                        }
                        if (mQQAuthResp != null) {
                            url = ApiAccount.bindQQ(mQQAuthResp.getOpenId(),
                                    phone,
                                    mQQAuthResp.getUserName(),
                                    mQQAuthResp.getUserSex(),
                                    mQQAuthResp.getUserImg(), "");

                            intent = new Intent(WXBindPhoneActivity.this, SmsCodeActivity.class);
                            intent.putExtra("come_from", 3);
                            intent.putExtra("phone", phone);
                            intent.putExtra("wx_bind_url", url);
                            startActivity(intent);
                        }
                    }
                });
    }
}
