/*
 * Shows short toasts near the bottom of the screen and drops a repeat of the same text that comes
 * within 3000 ms of its last display. A single toast is kept and cancelled before each new one, so
 * a different message replaces the current one at once.
 */
package com.norbetro.print.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private final static long Interval = 3000;
    private static Toast toast;

    private final static SoftHashMap<String,Long> map = new SoftHashMap<>();

    public static void toast(String msg) {
        toast(ContextHolder.getContext(), msg);
    }

    public static void toast(int msg) {
        toast(ContextHolder.getContext(), ContextHolder.getContext().getString(msg));
    }

    private static void toast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            long pre = 0;
            // The map keeps the last display time per message, and an unseen message gets pre 0
            // and always passes. For example, a message shown at t is dropped again at t+2000 but
            // shown at t+3000.
            if (map.containsKey(msg)) {
                pre = map.get(msg);
            }
            long now = System.currentTimeMillis();
            if (now >= pre + Interval) {
                if (toast != null) {
                    toast.cancel();
                }
                // With a null context nothing is shown and no time is recorded, so the next call
                // can try again.
                if (context != null) {
                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 100);
                    toast.show();

                    map.put(msg, now);
                }
            }
        }
    }

}
