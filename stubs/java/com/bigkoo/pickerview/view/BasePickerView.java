// Stand-in for Android-PickerView (not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Holds the picker's content in a Dialog: centred when isDialog, else along the bottom edge.
 */
public class BasePickerView {

    protected final Context context;
    private Dialog dialog;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void setContentView(View content, boolean isDialog) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
