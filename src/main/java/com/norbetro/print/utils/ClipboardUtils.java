/*
 * Places plain text on the system clipboard through the application context, so it can be called
 * without an activity.
 */
package com.norbetro.print.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.norbetro.print.yinduoduo.YDApplication;

public class ClipboardUtils {
    /**
     * 复制文本到剪贴板
     */
    public static void copyText(CharSequence text) {
        ClipboardManager manager = (ClipboardManager) YDApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // "text" is only the clip's label. If the clipboard service is missing, the call does
            // nothing.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
