/*
 * Holds a result flag and one DataBean with wxBindState and qqBindState as ints. A state reads 0
 * both when unbound and when missing, so the two cases look alike.
 */
package com.norbetro.print.bean.bind;

/**
 * Bind state: {result, data:{wxBindState, qqBindState}}; 0 = not bound, else the bind id.
 */
public class AccountBindStateResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int wxBindState;
        private int qqBindState;

        public int getWxBindState() {
            return wxBindState;
        }

        public int getQqBindState() {
            return qqBindState;
        }
    }
}
