/*
 * Handles the WeChat login or authorisation result passed in by Umeng's callback activity. For
 * COMMAND_SENDAUTH it sends the returned auth code to the server. With no user that has a user
 * name, it checks the WeChat bind state, which logs in. Otherwise it binds WeChat to the current
 * phone account. Both requests are OkHttpUtils GETs whose JSON Gson parses, and a successful
 * result is copied into the shared UserBean by saveUserInfo.
 */
package com.norbetro.print.yinduoduo.wxapi;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.login.WXBindResp;
import com.norbetro.print.bean.login.WXBindStateResp;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.account.bind.WXBindPhoneActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登陆结果页面
 */

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp baseResp) {
        // The superclass handles the response first, then the app's own logic runs.
        super.onResp(baseResp);
        handleResp(baseResp);
    }

    private void handleResp(BaseResp resp) {
        if (resp != null) {
            // Only auth responses are handled; other response types are ignored.
            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    UserBean user = YDApplication.getInstance().getUserInfo();
                    // With no user, or a user with an empty user name, the login path runs;
                    // otherwise the bind path runs.
                    if (user == null || TextUtils.isEmpty(user.getUserName())) {
                        getBindWXState(resp);
                    } else {
                        bindToWxInApp(resp);
                    }
                    break;
            }
        }
    }

    /**
     * 应用内绑定和解绑请求
     */
    private void bindToWxInApp(BaseResp resp) {
        // The cast relies on handleResp passing only COMMAND_SENDAUTH responses.
        String code = ((SendAuth.Resp) resp).code;
        Log.e("code and type", "type=" + resp.getType());
        // Requires a logged-in user with a user name, which handleResp has already checked.
        String phone = YDApplication.getInstance().getUserInfo().getUserName();
        String url = Urls.bindPhoneToWXInApp(code, phone);
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error toast is skipped if the activity is already finishing.
                        if (!isFinishing()) {
                            Tools.makeToast(WXEntryActivity.this, R.string.server_error);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WXBindResp resp = null;
                        // A parse failure is swallowed, leaving resp null, so the generic
                        // server-error toast below is shown.
                        try {
                            resp = new Gson().fromJson(response, WXBindResp.class);
                        } catch (Exception e) {
                        }
                        if (resp != null) {
                            if (resp.isResult()) {
                                // User info is saved before the activity finishes. The
                                // REFRESH_ACCOUNT_BIND event lets subscribers reload their bind
                                // state.
                                saveUserInfo(resp);
                                finish();
                                Toast.makeText(WXEntryActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.REFRESH_ACCOUNT_BIND));
                            } else {
                                Toast.makeText(WXEntryActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WXEntryActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getBindWXState(BaseResp resp) {
        String code = ((SendAuth.Resp) resp).code;
        Log.e("code and type", "type=" + resp.getType());
        String url = Urls.getWXBindState(code);
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isFinishing()) {
                            Tools.makeToast(WXEntryActivity.this, R.string.server_error);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WXBindStateResp resp = null;
                        try {
                            resp = new Gson().fromJson(response, WXBindStateResp.class);
                        } catch (Exception e) {
                        }
                        if (resp != null) {
                            // Success needs both result true and the message "ok". The same JSON
                            // is then parsed again as WXBindResp to read its data payload.
                            if (resp.isResult() && TextUtils.equals(resp.getMsg(), "ok")) {
                                WXBindResp wxBindResp = new Gson().fromJson(response, WXBindResp.class);
                                saveUserInfo(wxBindResp);
                                goToMain();
                            } else if (TextUtils.equals("未绑定", resp.getMsg())) {
                                Intent intent = new Intent(WXEntryActivity.this, WXBindPhoneActivity.class);
                                intent.putExtra("wx_bind_resp", resp);
                                startActivity(intent);
                            } else {
                                // Any other server message is shown to the user as it comes.
                                Tools.makeToast(WXEntryActivity.this, resp.getMsg());
                            }
                        } else {
                            Tools.makeToast(WXEntryActivity.this, R.string.server_error);
                        }
                    }
                });
    }

    private void saveUserInfo(WXBindResp resp) {
        // Server fields are copied into the app's UserBean, with the numeric ids stored as
        // strings.
        WXBindResp.DataBean data = resp.getData();
        UserBean bean = YDApplication.getUser_2();
        bean.setUserId(String.valueOf(data.getUserId()));
        bean.setUserStatus(data.getUserStatus());
        bean.setUserAccess(data.getUserAccess());
        bean.setUserMID(String.valueOf(data.getMajorId()));
        bean.setUserType(data.getUserType());
        bean.setToken(data.getToken());
        bean.setUserAccessToken(data.getUserAccessToken());
        bean.setJsToken(data.getJsToken());

        //设置首次更新
        AppConfigBean mAppConfigBean = new AppConfigBean(YDApplication.getInstance().getApplicationContext());
        // 设置首次更新为false
        mAppConfigBean.setFirstUpdate(false);
    }

    private void goToMain() {
        Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so MainActivity
        // becomes the only screen left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
