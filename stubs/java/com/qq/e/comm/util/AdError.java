// Stand-in for Tencent GDT ads SDK (not served on Maven Central): only the members this app calls.
package com.qq.e.comm.util;

public class AdError {
    private int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
