package com.norbetro.print.ui.account.signin.model;

import java.io.Serializable;

/**
 * Daily sign-in: {result, msg, obj:{reginNum, isSign, user_syscash, award, signConfig}}.
 */
public class SignInInfoResp implements Serializable {

    private boolean result;
    private String msg;
    private Obj obj;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Obj getObj() {
        return obj;
    }
}
