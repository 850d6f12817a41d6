/*
 * Callbacks through which a phone-number registration check reports registered, unregistered or
 * failed, plus loading and messages.
 */
package com.norbetro.print.ui.account.regist;

import com.norbetro.print.bean.account.RegisterStateResp;

public interface RegisterView {
    //手机号已注册回调
    void isRegistered(RegisterStateResp response);

    //查询注册状态失败回调
    void checkRegisterStateFailed();

    //没有注册
    void notRegister();

    void showLoading();

    void hideLoading();

    void showMsg(String msg);
}
