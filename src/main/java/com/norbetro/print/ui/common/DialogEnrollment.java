/*
 * Wraps a wheel-style options picker, shown as a dialog, that lists enrollment years and reports
 * the chosen one. The constructor builds the picker at once with a custom layout. In that layout,
 * the confirm button commits the current wheel position and the cancel button only dismisses. On
 * commit the picker calls back with the wheel index, which is mapped back to the year string and
 * passed to the listener registered through the chained setter.
 */
package com.norbetro.print.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function 入学年的选择器，点击完成返回当前已选中的入学年
 */

public class DialogEnrollment {

    private Context mContext;
    private OptionsPickerView mWheelOption;
    private OnEnrollmentYearSelectListener onEnrollmentYearSelectedListener;

    public DialogEnrollment(Context context) {
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {

        // Eleven entries, 2009 through 2019 inclusive, stored as strings. The wheel index equals
        // the offset from 2009, so index 3 maps to "2012".
        final List<String> years = new ArrayList<>();
        for (int i = 2009; i <= 2019; i++) {
            years.add(String.valueOf(i));
        }

        mWheelOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // With no listener set, the selection is dropped silently. The listener can be set
                // after construction because it is read only when a year is confirmed.
                if (onEnrollmentYearSelectedListener != null) {
                    onEnrollmentYearSelectedListener.onEnrollmentSelected(years.get(options1));
                }
            }
        }).setLayoutRes(R.layout.dialog_enrollment, new CustomListener() {
            @Override
            public void customLayout(View v) {

                final Button btnOk = (Button) v.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker fire the select callback above with the
                        // current position; the cancel path never reaches that callback.
                        mWheelOption.returnData(btnOk);
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWheelOption.dismiss();
                    }
                });

            }
        })
                .isDialog(true)
                .setDividerType(WheelView.DividerType.FILL)
                .setLineSpacingMultiplier(1.8f)
                .setBgColor(Color.TRANSPARENT)
                .setContentTextSize(17)
                .build();

        // A single list makes a one-wheel picker whose index feeds years.get in the callback.
        mWheelOption.setPicker(years);
    }


    /**
     * 显示
     */
    public void show() {
        if (mWheelOption != null) {
            mWheelOption.show();
        }
    }


    /**
     * 入学年选中监听
     */
    public interface OnEnrollmentYearSelectListener {
        void onEnrollmentSelected(String year);
    }

    public DialogEnrollment setOnEnrollmentYearSelectedListener(OnEnrollmentYearSelectListener listener) {
        this.onEnrollmentYearSelectedListener = listener;
        return this;
    }
}
