/*
 * Reports whether a server response says the token failed. The text is parsed as
 * TokenFailedResponse, and only a msg equal to "token fail" gives true. Null or empty input, any
 * other msg, or JSON that fails to parse all give false, because exceptions are swallowed.
 */
package com.norbetro.print.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norbetro.print.bean.TokenFailedResponse;

public class TokenUtils {
    public static boolean isTokeFailed(String responseStr) {
        boolean failed = false;
        try {
            Gson gson = new Gson();
            TokenFailedResponse failedResponse = gson.fromJson(responseStr, TokenFailedResponse.class);
            if (failedResponse != null && TextUtils.equals(failedResponse.getMsg(), "token fail")) {
                failed = true;
            }
        } catch (Exception e) {

        }
        return failed;
    }
}
