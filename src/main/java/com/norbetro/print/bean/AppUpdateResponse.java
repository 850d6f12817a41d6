/*
 * Holds only the forced-update flag of the version response. A missing obj leaves getObj null.
 */
package com.norbetro.print.bean;

/**
 * Version info shown by YDAppUpdateDialog: {obj:{isForceUpdate}} (1 = forced).
 */
public class AppUpdateResponse {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        /**
         * An absent flag reads as 0, which is not the forced value 1.
         */
        private int isForceUpdate;

        public int getIsForceUpdate() {
            return isForceUpdate;
        }
    }
}
