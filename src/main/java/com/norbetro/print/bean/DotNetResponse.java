package com.norbetro.print.bean;

import com.google.gson.JsonElement;

/**
 * Envelope of the .NET API: {ret, data}. ret 1 = ok; data is any JSON value (a message on errors).
 */
public class DotNetResponse {

    private int ret;
    private JsonElement data;

    public int getRet() {
        return ret;
    }

    public JsonElement getData() {
        return data;
    }
}
