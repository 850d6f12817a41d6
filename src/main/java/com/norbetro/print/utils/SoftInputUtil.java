/*
 * Shows or hides the soft keyboard through InputMethodManager, either for a given view or for the
 * activity's focused view.
 */
package com.norbetro.print.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {
    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public static void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 hide the keyboard whether it was opened explicitly or implicitly; the
            // view only supplies the window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showInputMethod(Context context, View view) {
        // A view that is not focusable cannot take focus, and showSoftInput is ignored for a view
        // that lacks focus, so the view is made focusable first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 为当前获得焦点的控件弹出软键盘；窗口尚未显示时在显示后弹出
     */
    public static void showSoftInput(Activity activity) {
        // softInputMode packs a state part and an adjust part. Keeping the adjust bits preserves a
        // resize or pan setting while the state becomes always-visible.
        int adjust = activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | adjust);
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If no view has focus yet, nothing is shown now; the visible state set above opens the
        // keyboard once the window gains focus.
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
