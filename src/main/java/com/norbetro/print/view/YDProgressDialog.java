/*
 * Loading indicator dialog built in code: an indeterminate spinner above a white "加载中..." label in
 * a rounded, translucent black box. The window behind it is transparent and undimmed, so the
 * screen stays fully visible around the box. show adds it under a fixed tag.
 */
package com.norbetro.print.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner and "加载中..." on a dark rounded box, over a transparent window.
 */
public class YDProgressDialog extends DialogFragment {

    public YDProgressDialog() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            // A dim amount of 0 keeps the platform from darkening the rest of the screen while
            // loading.
            getDialog().getWindow().setDimAmount(0f);
        }
        int padding = dp(20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(dp(110));
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC on black gives a see-through dark box rather than an opaque one.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        // A plain ProgressBar is the default spinning indicator; here it is fixed at 40dp square.
        root.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView tvMsg = new TextView(getContext());
        tvMsg.setText("加载中...");
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(14);
        tvMsg.setPadding(0, dp(10), 0, 0);
        root.addView(tvMsg);
        return root;
    }

    public YDProgressDialog show(FragmentManager manager) {
        // The fixed tag lets a caller find this dialog again with
        // findFragmentByTag("YDProgressDialog") to dismiss it.
        show(manager, "YDProgressDialog");
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
