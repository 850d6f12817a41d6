package com.norbetro.print.bean.account;

import com.google.gson.JsonElement;

/**
 * .NET registration state of a phone number: {ret, data}; ret 1 = registered.
 */
public class RegisterStateResp {

    private int ret;
    private JsonElement data;

    public int getRet() {
        return ret;
    }

    public JsonElement getData() {
        return data;
    }

    public static class DataBean {
    }
}
