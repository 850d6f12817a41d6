// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Calls the listener with the keyboard's height (0 when hidden) each time that height changes. */
    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        final int[] last = {getContentViewInvisibleHeight(activity)};
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getContentViewInvisibleHeight(activity);
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    private static int getContentViewInvisibleHeight(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        Rect outRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(outRect);
        return Math.abs(contentView.getBottom() - outRect.bottom);
    }
}
