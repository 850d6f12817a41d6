package com.norbetro.print.bean;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * Envelope of the old Java API: {result, msg, list:[...], obj}. Callers parse list items and obj themselves.
 */
public class JavaResponse {

    private boolean result;
    private String msg;
    private List<JsonElement> list;
    private JsonElement obj;

    public boolean getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<JsonElement> getList() {
        return list;
    }

    public JsonElement getObj() {
        return obj;
    }
}
