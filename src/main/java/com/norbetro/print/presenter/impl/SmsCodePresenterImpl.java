/*
 * Runs the SMS-verification steps of an account: sending a code to a phone, checking a code,
 * registering with phone, password and code, and resetting a password. Sending and checking go
 * through a Retrofit service and read a ret field in which 1 means success. Registering and
 * resetting build a URL and go through the base class request() with a string callback, parsing
 * the reply themselves. Each method shows loading first and hides it at the start of each callback
 * shown, then reports the outcome, often with a message, to the view.
 */
package com.norbetro.print.presenter.impl;

import com.google.gson.Gson;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.network.AccountInterfaces;
import com.norbetro.print.network.HttpClient;
import com.norbetro.print.presenter.ISmSCodePresenter;
import com.norbetro.print.ui.account.regist.SmsCodeView;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsCodePresenterImpl extends BasePresenterImpl implements ISmSCodePresenter {
    private SmsCodeView smsCodeView;

    public SmsCodePresenterImpl(SmsCodeView smsCodeView) {
        this.smsCodeView = smsCodeView;
    }

    @Override
    public void sendSmsCode(String phone) {
        smsCodeView.showLoading();
        Call<DotNetResponse> call = HttpClient.getService(AccountInterfaces.class).sendSmsCode(phone);
        call.enqueue(new Callback<DotNetResponse>() {
            @Override
            public void onResponse(Call<DotNetResponse> call, Response<DotNetResponse> response) {
                smsCodeView.hideLoading();
                // Success needs a non-null body with ret 1; the confirmation text is shown before
                // the success callback.
                if (response != null && response.body() != null && response.body().getRet() == 1) {
                    smsCodeView.showMsg("验证码已发送，请注意查收手机短信");
                    smsCodeView.sendSmsCodeSuccess();
                } else {
                    // On a server rejection, the body's data field holds the error text and is
                    // shown through toString; with no body, for example on an HTTP error status,
                    // the generic network-failure string is used instead, and sendSmsCodeFailed
                    // follows in both cases.
                    if (response != null && response.body() != null && response.body().getData() != null) {
                        smsCodeView.showMsg(response.body().getData().toString());
                    } else {
                        smsCodeView.showMsg(YDApplication.getInstance().getResources().getString(R.string.common_net_failed));
                    }
                    smsCodeView.sendSmsCodeFailed();
                }
            }

            @Override
            public void onFailure(Call<DotNetResponse> call, Throwable t) {
                smsCodeView.hideLoading();
                smsCodeView.showMsg(YDApplication.getInstance().getResources().getString(R.string.common_net_failed));
                smsCodeView.sendSmsCodeFailed();
            }
        });
    }

    @Override
    public void checkSmsCode(String phone, String smsCode) {
        smsCodeView.showLoading();
        Call<DotNetResponse> call = HttpClient.getService(AccountInterfaces.class).checkSmsCode(phone, smsCode);
        call.enqueue(new Callback<DotNetResponse>() {
            @Override
            public void onResponse(Call<DotNetResponse> call, Response<DotNetResponse> response) {
                smsCodeView.hideLoading();
                // Any reply other than ret 1, including a missing body, is reported as a wrong
                // code; the failure callback runs before the fixed wrong-code message.
                if (response != null && response.body() != null && response.body().getRet() == 1) {
                    smsCodeView.checkSmsCodeSuccess();
                } else {
                    smsCodeView.checkSmsCodeFailed();
                    smsCodeView.showMsg("验证码错误");
                }
            }

            @Override
            public void onFailure(Call<DotNetResponse> call, Throwable t) {
                smsCodeView.hideLoading();
                smsCodeView.showMsg(YDApplication.getInstance().getResources().getString(R.string.common_net_failed));
                smsCodeView.checkSmsCodeFailed();
            }
        });

    }

    @Override
    public void register(String phone, String pwd, String code) {
        smsCodeView.showLoading();
        // Phone, password and code are placed into the request URL itself.
        String url = UrlsDotNet.getRegistUrl(phone, pwd, code);
        request(url, this, new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                smsCodeView.hideLoading();
                try {
                    // The reply is parsed by hand with org.json, so a non-JSON body or any missing
                    // key throws JSONException and ends up in the catch below as a network
                    // failure.
                    JSONObject json = new JSONObject(response);
                    int ret = json.getInt("ret");
                    if (ret == 1) {
                        // data arrives as a JSON string inside the reply, so it is read as a
                        // string and parsed a second time.
                        String dataJson = json.getString("data");
                        JSONObject data = new JSONObject(dataJson);
                        String userId = data.getString("user_id");
                        data.getString("user_access_token");
                        String jsToken = data.getString("jstoken");
                        String token = data.getString("token");
                        // Registration writes only the user id, js token and token into the shared
                        // user object.
                        UserBean user = YDApplication.getUser_2();
                        user.setUserId(userId);
                        user.setJsToken(jsToken);
                        user.setToken(token);
                        smsCodeView.registerSuccess();
                    } else if (ret == 100003) {
                        smsCodeView.registerFailed();
                    } else {
                        smsCodeView.showMsg(json.getString("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    smsCodeView.showMsg(YDApplication.getInstance().getResources().getString(R.string.common_net_failed));
                    smsCodeView.registerFailed();
                }

            }
        });
    }

    @Override
    public void changePwd(String phone, String pwd, String smsCode) {
        smsCodeView.showLoading();
        String requestUrl = UrlsDotNet.getResetPwdUrl(phone, pwd, smsCode);
        BasePresenterImpl.OnStringResponse listener = new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String responseStr) {
                smsCodeView.hideLoading();
                // Unlike register, this reply is mapped with Gson onto DotNetResponse, so ret and
                // data are read from that bean's fields.
                DotNetResponse response = new Gson().fromJson(responseStr, DotNetResponse.class);
                if (response != null && response.getRet() == 1) {
                    smsCodeView.showMsg("修改成功");
                    smsCodeView.changePwdSuccess();
                } else if (response != null) {
                    // Failure shows the server's data text when present, otherwise the generic
                    // network-failure string; no failure callback is made.
                    if (response.getData() != null) {
                        smsCodeView.showMsg(response.getData().toString());
                    } else {
                        smsCodeView.showMsg(YDApplication.getInstance().getResources().getString(R.string.common_net_failed));
                    }
                }
            }
        };
        // The listener is built first and then passed, with this presenter as the second argument,
        // just as register passes its inline listener.
        request(requestUrl, this, listener);
    }
}
