package com.norbetro.print.bean;

/**
 * .NET sign-in: {ret, data:"true"} when signed in.
 */
public class SignInResponse {

    private int ret;
    private String data;

    public int getRet() {
        return ret;
    }

    public String getData() {
        return data;
    }
}
