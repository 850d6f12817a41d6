package com.norbetro.print.bean.login;

/**
 * .NET registration check: {ret}; 1 = registered.
 */
public class CheckRegisterResp {

    private int ret;

    public int getRet() {
        return ret;
    }
}
