package com.norbetro.print.bean;

/**
 * Sign-in state of today: {result, obj:{count}} (count > 0 = already signed).
 */
public class CheckSignResponse {

    private boolean result;
    private ObjBean obj;

    public boolean isResult() {
        return result;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
