/*
 * Handles phone-and-password login, login by phone alone, and QQ or WeChat sign-in, and reports
 * every outcome through the ILoginView given to the constructor. The phone logins validate input,
 * send a GET, parse the JSON with parseJson and branch on the server's ret code. A successful
 * login copies the server's user fields into the shared user object from YDApplication.getUser_2()
 * and clears the first-update flag in AppConfigBean. QQ sign-in goes from the auth callback to a
 * bind-state lookup, then to the main screen or to the phone-binding screen; the view is cast to
 * Context to start them.
 */
package com.norbetro.print.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.solledor.lib.service.umeng.UMLoginService;

import com.blankj.utilcode.util.RegexUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.bind.QQBindStateResp;
import com.norbetro.print.bean.login.CheckRegisterResp;
import com.norbetro.print.bean.login.LoginForStudyResp;
import com.norbetro.print.bean.login.LoginResp;
import com.norbetro.print.bean.login.QQAuthResp;
import com.norbetro.print.presenter.ILoginPresenter;
import com.norbetro.print.ui.account.bind.WXBindPhoneActivity;
import com.norbetro.print.ui.account.login.ILoginView;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiAccount;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class LoginPresenterImpl extends BasePresenterImpl implements ILoginPresenter {
    /**
     * Each reply callback calls this view when the answer arrives, after the method that sent the
     * request has returned.
     */
    private ILoginView loginView;

    public LoginPresenterImpl(ILoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * 检测注册状态
     */
    @Override
    public void checkRegisterState(final String phone, String pwd) {
        // The checks run in order: a bad phone number is reported before an empty password, and a
        // password outside 4 to 20 characters is rejected before any request. For example, a
        // 3-character password stops here with the correct-password prompt.
        if (!RegexUtils.isMobileSimple(phone)) {
            loginView.showMsg("请输入正确手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            loginView.showMsg("请输入密码");
        } else if (pwd.length() < 4 || pwd.length() > 20) {
            loginView.showMsg("请输入正确密码");
        } else {
            // The spinner shown here is hidden in both callbacks, so both an error and a response
            // end it.
            loginView.showLoading();
            String url = UrlsDotNet.getCheckRegistStateUrl(phone);
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network error only hides the spinner; no message is shown.
                            loginView.hideLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            loginView.hideLoading();
                            CheckRegisterResp resp = parseJson(response,CheckRegisterResp.class);
                            // A ret of 1 lets the phone go on, so the same phone and password are
                            // passed to login, which validates them again and shows its own
                            // spinner.
                            if (resp != null && resp.getRet() == 1) {
                                login(phone,pwd);
                            } else {
                                // On a failed check the reply is parsed again as the generic
                                // response to read its ret: 2 gives the unregistered-phone
                                // message, and any other value or an unparsable reply gives the
                                // phone-or-password message.
                                DotNetResponse dotNetResp = parseJson(response,DotNetResponse.class);
                                if(dotNetResp != null && dotNetResp.getRet() == 2) {
                                    loginView.showMsg("手机号未注册");
                                } else {
                                    loginView.showMsg("手机号或密码错误");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 登录
     */
    @Override
    public void login(final String phone, String pwd) {
        if (!RegexUtils.isMobileSimple(phone)) {
            loginView.showMsg("请输入正确手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            loginView.showMsg("请输入密码");
        } else if (pwd.length() < 4 || pwd.length() > 20) {
            loginView.showMsg("请输入正确密码");
        } else {
            loginView.showLoading();
            // Phone and password both go into the login URL, and the reply comes back through the
            // inherited request helper.
            String url = UrlsDotNet.getLoginUrl(phone,pwd);
            request(url, this, new OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    loginView.hideLoading();
                    LoginResp resp = parseJson(response,LoginResp.class);
                    if (resp != null && resp.getRet() == 1) {
                        // A ret of 1 is not enough on its own. userStatus must also be 1;
                        // otherwise the account-frozen toast is shown and nothing is saved or
                        // passed to the view.
                        if(resp.getData().getUserStatus() == 1) {
                            // 保存用户信息
                            saveUserInfo(resp,phone);
                            // The user object is filled before loginSuccess is called, so the view
                            // already sees the new id and tokens.
                            loginView.loginSuccess();
                            new AppConfigBean(YDApplication.getInstance().getApplicationContext()).setFirstUpdate(false);
                        } else {
                            Tools.makeToast(YDApplication.getInstance().getApplicationContext(),"账号已冻结，请更换绑定号码");
                        }
                    } else {
                        DotNetResponse dotNetResp = parseJson(response,DotNetResponse.class);
                        // A ret of 100010 goes to the view as loginFailed. Any other parsed reply
                        // shows its data field as a toast, and an unparsable reply shows nothing.
                        if(dotNetResp != null && dotNetResp.getRet() == 100010) {
                            loginView.loginFailed();
                        } else if (dotNetResp != null) {
                            Tools.makeToast(YDApplication.getInstance().getApplicationContext(),dotNetResp.getData().toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * 微信登录
     */
    @Override
    public void wxLogin(Context context) {
        // onStart shows the spinner, each of the three ending callbacks hides it, and every
        // callback writes a debug log line with the platform and code.
        UMLoginService loginService = new UMLoginService();
        loginService.getAuthInfo(context, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                loginView.showLoading();
                Log.d("开始调用", "开始调用---->" + share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                loginView.hideLoading();
                Log.d("成功调用", "成功调用---->" + share_media + "\n" +
                        "成功调用---->" + i);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                loginView.hideLoading();
                Log.d("失败调用", "失败调用---->" + share_media + "\n" +
                        "失败调用---->" + i + "\n" +
                        "失败调用---->" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                loginView.hideLoading();
                Log.d("取消调用", "取消调用---->" + share_media + "\n" +
                        "取消调用---->" + i);
            }
        });
    }

    /**
     * QQ登录
     */
    @Override
    public void qqLogin(Context context) {
        UMLoginService loginService = new UMLoginService();
        // onStart shows the spinner and each ending callback hides it; only onComplete goes on,
        // passing the auth map to checkQQBindState.
        loginService.getQQAuthInfo(context, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                loginView.showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                loginView.hideLoading();
                checkQQBindState(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                loginView.hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                loginView.hideLoading();
            }
        });
    }

    /**
     * Asks the server whether the QQ openid from the auth map is already bound to an account.
     */
    private void checkQQBindState(Map<String, String> map) {
        // The auth wrapper is built from the whole map first, so the binding screen can receive it
        // if the openid turns out unbound.
        final QQAuthResp qqAuthResp = new QQAuthResp(map);
        // Without an openid key in the map nothing further happens and no message is shown.
        if (map.containsKey("openid")) {
            String openId = map.get("openid");
            String url = ApiAccount.isBindQQ(openId);
            request(url, this, new OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    QQBindStateResp resp = parseJson(response,QQBindStateResp.class);
                    // A null reply or a false result counts as unbound and opens the phone-binding
                    // screen with the QQ auth data under qq_bind_resp. A bound account is saved
                    // and sent to the main screen.
                    if(resp != null && resp.isResult()) {
                        // QQ 已绑定
                        saveUserInfo(resp);
                        goToMain();
                    } else {
                        // loginView is cast to Context here, so the view must be a Context such as
                        // an Activity, or the cast throws ClassCastException.
                        Intent intent = new Intent((Context) loginView,WXBindPhoneActivity.class);
                        intent.putExtra("qq_bind_resp",qqAuthResp);
                        ((Context) loginView).startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(LoginResp resp,String phone) {
        // Writes the login reply onto the shared user object in place. The user name is the phone
        // the user entered, not a server field, and the numeric user and major ids are stored as
        // strings.
        LoginResp.DataBean data = resp.getData();
        UserBean userBean = YDApplication.getUser_2();
        userBean.setUserId(String.valueOf(data.getUserId()));
        userBean.setUserStatus(data.getUserStatus());
        userBean.setUserAccess(data.getUserAccess());
        userBean.setUserMID(String.valueOf(data.getMajorId()));
        userBean.setUserType(data.getUserType());
        userBean.setToken(data.getToken());
        userBean.setUserAccessToken(data.getUserAccessToken());
        userBean.setJsToken(data.getJsToken());
        userBean.setUserName(phone);

        userBean.setUserNick(data.getUserNick());
        userBean.setUserAvatar(data.getUserHeaderImg());
        userBean.setAuthenStatus(data.getAuthenStatus());
        userBean.setUserBirth(data.getBirthday());
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(QQBindStateResp resp) {
        // Sets fewer fields than the phone login: no JS token, name, nickname, avatar,
        // authentication status or birthday come from the QQ reply.
        QQBindStateResp.DataBean data = resp.getData();
        UserBean userBean = YDApplication.getUser_2();
        userBean.setUserId(String.valueOf(data.getUserId()));
        userBean.setUserStatus(data.getUserStatus());
        userBean.setUserAccess(data.getUserAccess());
        userBean.setUserMID(String.valueOf(data.getMajorId()));
        userBean.setUserType(data.getUserType());
        userBean.setToken(data.getToken());
        userBean.setUserAccessToken(data.getUserAccessToken());

        // 是否第一次登陆
        new AppConfigBean(YDApplication.getInstance().getApplicationContext()).setFirstUpdate(false);
    }

    private void goToMain() {
        Intent intent = new Intent((Context) loginView,MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task before the main screen starts, so Back
        // from it does not return to the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ((Context) loginView).startActivity(intent);
    }

    /**
     * Logs in with the phone alone and does none of the local validation the other login path
     * does. The reply nests ret and the user data one level deeper, under getData().
     */
    public void loginForStudy(final String phone) {
        loginView.showLoading();
        String url = ApiAccount.loginForStudyUrl(phone);
        request(url, this, new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                loginView.hideLoading();
                LoginForStudyResp resp = parseJson(response, LoginForStudyResp.class);
                // Only ret 1 together with userStatus 1 counts as success; any other status shows
                // the account-frozen toast.
                if(resp != null && resp.getData().getRet() == 1) {
                    if(resp.getData().getData().getUserStatus() == 1) {
                        loginView.loginSuccess();
                        // 保存用户信息
                        saveUserInfo1(resp, phone);
                        new AppConfigBean(YDApplication.getInstance().getApplicationContext()).setFirstUpdate(false);
                    } else {
                        Tools.makeToast(YDApplication.getInstance().getApplicationContext(),"账号已冻结，请更换绑定号码");
                    }
                } else {
                    DotNetResponse dotNetResp = parseJson(response, DotNetResponse.class);
                    // Failure handling matches login: 100010 goes to loginFailed, other parsed
                    // replies toast their data field, and an unparsable reply shows nothing.
                    if(dotNetResp != null && dotNetResp.getRet() == 100010) {
                        loginView.loginFailed();
                    } else if (dotNetResp != null) {
                        Tools.makeToast(YDApplication.getInstance().getApplicationContext(),dotNetResp.getData().toString());
                    }
                }
            }
        });
    }

    /**
     * Uses the same field mapping as the phone-login saveUserInfo, read from the doubly nested
     * data of this reply, and stores the given phone as the user name.
     */
    private void saveUserInfo1(LoginForStudyResp resp, String phone) {
        LoginForStudyResp.DataBeanX.DataBean data = resp.getData().getData();
        UserBean userBean = YDApplication.getUser_2();
        userBean.setUserId(String.valueOf(data.getUserId()));
        userBean.setUserStatus(data.getUserStatus());
        userBean.setUserAccess(data.getUserAccess());
        userBean.setUserMID(String.valueOf(data.getMajorId()));
        userBean.setUserType(data.getUserType());
        userBean.setToken(data.getToken());
        userBean.setUserAccessToken(data.getUserAccessToken());
        userBean.setJsToken(data.getJsToken());
        userBean.setUserName(phone);
        userBean.setUserNick(data.getUserNick());
        userBean.setUserAvatar(data.getUserHeaderImg());
        userBean.setAuthenStatus(data.getAuthenStatus());
        userBean.setUserBirth(data.getBirthday());
    }
}
