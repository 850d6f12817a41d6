/*
 * Runs the forgot-password registration check through Retrofit and reports the result to
 * ForgetPwdView. showLoading comes before the call, and each outcome calls hideLoading first, so
 * the view is not left in a loading state.
 */
package com.norbetro.print.presenter.impl;

import com.norbetro.print.bean.account.RegisterStateResp;
import com.norbetro.print.network.AccountInterfaces;
import com.norbetro.print.network.HttpClient;
import com.norbetro.print.ui.account.pwd.ForgetPwdView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 忘记密码：先查手机号是否已注册
 */
public class ForgetPwdPresenterImpl extends BasePresenterImpl {
    /**
     * The view receives every result; the presenter keeps no other state.
     */
    private ForgetPwdView pwdView;

    public ForgetPwdPresenterImpl(ForgetPwdView pwdView) {
        this.pwdView = pwdView;
    }

    public void checkRegisterState(String phone) {
        pwdView.showLoading();
        Call<RegisterStateResp> call = HttpClient.getService(AccountInterfaces.class).checkRegisterState(phone);
        call.enqueue(new Callback<RegisterStateResp>() {
            @Override
            public void onResponse(Call<RegisterStateResp> call, Response<RegisterStateResp> response) {
                pwdView.hideLoading();
                // ret 1 表示已注册
                if (response.body() != null && response.body().getRet() == 1) {
                    pwdView.isRegistered(response.body());
                } else {
                    pwdView.notRegister();
                }
            }

            @Override
            public void onFailure(Call<RegisterStateResp> call, Throwable t) {
                // Reached on network errors or when the body cannot be converted to
                // RegisterStateResp.
                pwdView.hideLoading();
                pwdView.checkRegisterStateFailed();
            }
        });
    }
}
