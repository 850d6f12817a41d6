/*
 * Login actions a login screen can ask for: registration check, phone and password, WeChat and QQ.
 */
package com.norbetro.print.presenter;

import android.content.Context;

public interface ILoginPresenter {
    //检测注册状态，已注册则登录
    void checkRegisterState(String phone, String pwd);

    //手机号密码登录
    void login(String phone, String pwd);

    //微信登录
    void wxLogin(Context context);

    //QQ登录
    void qqLogin(Context context);
}
