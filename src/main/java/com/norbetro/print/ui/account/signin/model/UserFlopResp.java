package com.norbetro.print.ui.account.signin.model;

/**
 * Card flop: {obj:{award:{signResult}, user_syscash}}.
 */
public class UserFlopResp {

    private Obj obj;

    public Obj getObj() {
        return obj;
    }
}
