/*
 * Registration screen actions: checking whether a phone number is registered, plus WeChat and QQ
 * login.
 */
package com.norbetro.print.presenter;

import android.content.Context;

public interface IRegisterPresenter {
    //检测手机号是否已注册
    void checkRegisterState(String phone);

    //微信登录
    void wxLogin(Context context);

    //QQ登录
    void qqLogin(Context context);
}
