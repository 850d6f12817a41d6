/*
 * Offers a two-wheel picker for a resume's degree and its length of schooling, optionally opening
 * at a given pair of positions. The constructors store the starting positions before init builds
 * the picker, because the builder reads them only once, through setSelectOptions. Confirming in
 * the custom layout makes the picker report both wheel indexes. The select callback turns these
 * into the degree label, its index, the length label and a one-based length number for the
 * registered listener.
 */
package com.norbetro.print.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function 简历学历及学制选择
 */

public class DialogResumeDegree {

    private Context mContext;
    private OptionsPickerView mWheelOption;
    private OnDegreeSelectedListener onDegreeSelectedListener;
    private int mOption1;
    private int mOption2;

    public DialogResumeDegree(Context context) {
        this.mContext = context;
        init(context);
    }

    /**
     * Negative positions are ignored and the field keeps its default of zero, so passing -1, -1
     * opens at the first degree and first length.
     */
    public DialogResumeDegree(Context context, int options1, int options2) {
        this.mContext = context;
        if (options1 >= 0) {
            this.mOption1 = options1;
        }

        if (options2 >= 0) {
            this.mOption2 = options2;
        }

        // Must run after the fields are set, since the builder inside init copies mOption1 and
        // mOption2 as the initial selection.
        init(context);
    }

    private void init(Context context) {

        final List<String> degrees = new ArrayList<>();
        degrees.add("专科");
        degrees.add("本科");
        degrees.add("硕士");
        degrees.add("博士");
        degrees.add("其他");

        // The second wheel needs one child list per first-wheel entry. Every degree gets the same
        // eight-entry list instance, so the length choices never change with the degree.
        final List<List<String>> lengthOfSchool = new ArrayList<>();
        List<String> length = new ArrayList<>();

        for (int i = 1; i <= 8; i++) {
            length.add(Tools.int2ZH(i) + "年制");
        }
        for (int i = 0; i < degrees.size(); i++) {
            lengthOfSchool.add(length);
        }

        mWheelOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (onDegreeSelectedListener != null) {
                    // The degree index stays zero-based, but the length number is option2 + 1.
                    // Picking the fourth length (option2 = 3) reports the label at index 3
                    // together with the number 4.
                    onDegreeSelectedListener.onDegreeSelected(
                            degrees.get(options1),
                            options1,
                            lengthOfSchool.get(options1).get(option2),
                            option2 + 1);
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
                        // Fires the select callback above with the current positions; cancel only
                        // closes the dialog.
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
                .setSelectOptions(mOption1, mOption2)
                .build();

        // Degrees feed the first wheel and lengthOfSchool the dependent second wheel; both lists
        // have five top-level entries, so any first-wheel index has a matching child list.
        mWheelOption.setPicker(degrees, lengthOfSchool);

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
     * 学历及学制选中监听接口
     */
    public interface OnDegreeSelectedListener {
        void onDegreeSelected(String degree, int degreeIndex, String schoolLength, int schoolLengthIndex);
    }

    public DialogResumeDegree setOnDegreeSelectedListener(OnDegreeSelectedListener listener) {
        onDegreeSelectedListener = listener;
        return this;
    }

}
