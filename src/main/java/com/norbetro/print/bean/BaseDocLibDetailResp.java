package com.norbetro.print.bean;

/**
 * Envelope of one document library: {result, msg, obj:DocLibDetailResp}.
 */
public class BaseDocLibDetailResp {

    private boolean result;
    private String msg;
    private DocLibDetailResp obj;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DocLibDetailResp getObj() {
        return obj;
    }
}
