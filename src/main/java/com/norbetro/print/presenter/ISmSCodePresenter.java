/*
 * SMS code flow: sending and checking a code, then registering or changing the password with it.
 */
package com.norbetro.print.presenter;

public interface ISmSCodePresenter {
    //发送验证码
    void sendSmsCode(String phone);

    //校验验证码
    void checkSmsCode(String phone, String smsCode);

    //注册
    void register(String phone, String pwd, String code);

    //修改密码
    void changePwd(String phone, String pwd, String smsCode);
}
