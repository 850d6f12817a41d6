/*
 * Callbacks a login screen implements so login logic can report outcomes and progress.
 */
package com.norbetro.print.ui.account.login;

public interface ILoginView {
    //去注册
    void goRegister();

    //登录成功
    void loginSuccess();

    //登录失败（手机号或密码错误）
    void loginFailed();

    void showLoading();

    void hideLoading();

    void showMsg(String msg);
}
