/*
 * Plain data holder with no logic; each field is read and written only through its own getter and
 * setter.
 */
package com.norbetro.print.bean;

public class TokenFailedResponse {

    /**
     * ret/Ret, Msg/msg and Version/version are separate fields that differ only in case; a value
     * set through one spelling never shows through the other.
     */
    private String ret;
    private String data;
    private String Msg;
    private String Version;
    private int Ret;

    private String msg;
    private String version;
    private boolean result;

    /**
     * getret/setret reach the String ret, and getRet/setRet reach the int Ret.
     */
    public String getret() {
        return ret;
    }

    public void setret(String ret) {
        this.ret = ret;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }


    public String getmsg() {
        return msg;
    }

    public void setmsg(String msg) {
        this.msg = msg;
    }

    public String getversion() {
        return version;
    }

    public void setversion(String version) {
        this.version = version;
    }
}
