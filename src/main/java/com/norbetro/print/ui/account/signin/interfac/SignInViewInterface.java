/*
 * Implementers receive the tap with no arguments and return nothing.
 */
package com.norbetro.print.ui.account.signin.interfac;

/**
 * 签到控件（SignInView）的点击回调
 */
public interface SignInViewInterface {
    void viewOnclick();
}
