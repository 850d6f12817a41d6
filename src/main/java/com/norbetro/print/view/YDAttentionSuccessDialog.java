/*
 * Builds a small message dialog in code: a white rounded card with a title, a centred body text
 * and one button that dismisses it. The title and body come from getTitle and getContent, which
 * subclasses such as YDUnSupportSchoolDialog override to reuse the same card with other wording.
 * Callers open it through show(manager, context), which uses the runtime class's simple name as
 * the fragment tag.
 */
package com.norbetro.print.view;

import android.content.Context;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown after the first printer is followed: says where followed printers are found again.
 */
public class YDAttentionSuccessDialog extends DialogFragment {
    Context mContext;

    public YDAttentionSuccessDialog() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the dialog's title bar; the window feature has to be requested before the dialog
        // gets its content, which DialogFragment sets after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // A fully transparent window background lets only the rounded white card below show,
            // without the default dialog frame around it.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        int padding = dp(20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, dp(8));
        // Keeps the card at least 270dp wide even when both texts are short.
        root.setMinimumWidth(dp(270));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(getTitle());
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        root.addView(tvTitle);

        TextView tvContent = new TextView(getContext());
        tvContent.setText(getContent());
        tvContent.setTextSize(14);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(0, dp(12), 0, dp(8));
        root.addView(tvContent);

        Button btnOk = new Button(getContext());
        btnOk.setText("知道了");
        btnOk.setTextColor(Color.parseColor("#1E90FF"));
        btnOk.setBackgroundColor(Color.TRANSPARENT);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(btnOk);
        return root;
    }

    public YDAttentionSuccessDialog show(FragmentManager manager, Context context) {
        // getClass() makes the tag follow the subclass, so YDUnSupportSchoolDialog is added under
        // its own name.
        show(manager, getClass().getSimpleName());
        mContext = context;
        return this;
    }

    protected String getTitle() {
        return "关注成功";
    }

    protected String getContent() {
        return "已关注的打印机可在“我的关注”中快速找到";
    }

    /**
     * Converts density-independent pixels to whole pixels, cutting off any fraction: 270dp at
     * density 2.625 is 708.75, returned as 708.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
