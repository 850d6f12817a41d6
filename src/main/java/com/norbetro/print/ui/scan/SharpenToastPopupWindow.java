/*
 * A popup window that inflates its layout over a transparent background and closes itself on the
 * back key or on any touch on its content.
 */
package com.norbetro.print.ui.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.norbetro.print.yinduoduo.R;

public class SharpenToastPopupWindow extends PopupWindow {

    private Context mContext;

    public SharpenToastPopupWindow(Context context) {
        // The context is cast to Activity for its layout inflater, so a non-Activity context fails
        // here.
        super(context);
        mContext = context;
        initView((Activity) context);
    }

    private void initView(Activity context) {
        View view = context.getLayoutInflater().inflate(R.layout.pop_window_sharpen_toast, null, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The window is focusable so the content view can receive the back key event.
        setFocusable(true);
        setContentView(view);
        ColorDrawable colorDrawable = new ColorDrawable(0x0000);
        setBackgroundDrawable(colorDrawable);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false lets the touch go on to the view's other handling after the
                // window closes.
                return false;
            }
        });
    }
}
