/*
 * Bottom sheet offering a yes or no choice, with the current value marked by a check icon. show()
 * inflates the layout into a separate inner BottomSheetDialog, binds this object's fields and
 * click handler to it, then marks the value given to the constructor. A tap reports 1 with "是" or
 * 0 with "否" to the listener, moves the mark, and dismisses the inner sheet.
 */
package com.norbetro.print.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

public class YDYesOrNoDialog extends BottomSheetDialog {

    private Context                   mContext;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.tvYes)
    TextView tvYes;

    BottomSheetDialog dialog;
    /**
     * The initial selection; the protected constructor leaves it at 0, which marks no.
     */
    private int sexValue;

    @OnClick({R.id.tvNo, R.id.tvYes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNo:

                // There is no null check, so setOnYesOrNoSelectedListener must be called before
                // the sheet can be tapped.
                yesOrNoSelectedListener.yesOrNo(0,"否");
                initYesOrNo(0);
                break;
            case R.id.tvYes:
                yesOrNoSelectedListener.yesOrNo(1,"是");
                initYesOrNo(1);
                break;
            default:
                break;
        }

        dialog.dismiss();
    }

    private OnYesOrNoSelectedListener yesOrNoSelectedListener;

    public void setOnYesOrNoSelectedListener(OnYesOrNoSelectedListener yesOrNoSelectedListener) {
        this.yesOrNoSelectedListener = yesOrNoSelectedListener;
    }

    public YDYesOrNoDialog(@NonNull Context context, int sex) {
        super(context);
        this.mContext = context;
        this.sexValue = sex;
    }

    protected YDYesOrNoDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public void show() {

        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_yes_or_no, null);
        dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(view);
        dialog.show();
        ButterKnife.bind(this, view);
        initYesOrNo(this.sexValue);
    }

    public interface OnYesOrNoSelectedListener {
        void yesOrNo(int value,String summary);
    }

    /**
     * Puts the check icon on the chosen row and passes 0 for the other row; any value other than 0
     * or 1 leaves both rows unchanged.
     */
    public void initYesOrNo(int s) {
        switch (s) {
            case 1:
                Tools.setCompoundDrawablesRight(mContext, tvYes, R.drawable.ic_success);
                Tools.setCompoundDrawablesRight(mContext, tvNo, 0);
                break;
            case 0:
                Tools.setCompoundDrawablesRight(mContext, tvNo, R.drawable.ic_success);
                Tools.setCompoundDrawablesRight(mContext, tvYes, 0);
                break;
        }
    }
}
