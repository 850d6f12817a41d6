// Stand-in for EToast2 (not served on Maven Central): only the members this app calls.
package com.mic.etoast2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A toast that does not need notification permission: given an Activity, the message is laid
 * over its content near the bottom and removed after the duration. Other contexts fall back to
 * the platform toast.
 */
public class Toast {

    private final Context context;
    private final String text;
    private final int duration;

    private Toast(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static Toast makeText(Context context, String text, int duration) {
        return new Toast(context, text, duration);
    }

    public void show() {
        View content = context instanceof Activity
                ? ((Activity) context).findViewById(android.R.id.content) : null;
        if (!(content instanceof FrameLayout)) {
            android.widget.Toast.makeText(context, text, duration).show();
            return;
        }
        final FrameLayout parent = (FrameLayout) content;
        float density = context.getResources().getDisplayMetrics().density;
        final TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(6 * density);
        view.setBackground(background);
        int padding = (int) (12 * density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (64 * density);
        parent.addView(view, lp);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, duration == android.widget.Toast.LENGTH_LONG ? 3500 : 2000);
    }
}
