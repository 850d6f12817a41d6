/*
 * Callbacks for sending and checking SMS codes, registering and changing passwords, each a
 * success/failure pair, plus loading and messages.
 */
package com.norbetro.print.ui.account.regist;

public interface SmsCodeView {
    void sendSmsCodeSuccess();

    void sendSmsCodeFailed();

    void checkSmsCodeSuccess();

    void checkSmsCodeFailed();

    void registerSuccess();

    void registerFailed();

    void changePwdSuccess();

    void changePwdFailed();

    void showLoading();

    void hideLoading();

    void showMsg(String msg);
}
