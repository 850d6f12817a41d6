/*
 * Shows a bottom sheet with female and male options, marks the current choice with a check icon,
 * and reports a tap to a listener as a code (0 female, 1 male) and a label. show inflates the
 * layout into a separate BottomSheetDialog held in the dialog field, displays that one and binds
 * its views to this object. Clicks and dismissal go through that inner sheet.
 */
package com.norbetro.print.view;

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

public class YDSexDialog extends BottomSheetDialog {
    BottomSheetDialog dialog;
    private Context mContext;
    /**
     * Initial choice passed to the public constructor; the protected constructor leaves it at 0,
     * which marks the female option.
     */
    private int sexValue;

    public interface OnSexSelectedListener {
        void selectSex(int sex,String sexName);
    }
    private OnSexSelectedListener sexSelectedListener;

    public void setOnSexSelected(OnSexSelectedListener sexSelectedListener) {
        this.sexSelectedListener = sexSelectedListener;
    }

    public YDSexDialog(@NonNull Context context,int sex) {
        super(context);
        mContext=context;
        sexValue=sex;
    }

    protected YDSexDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }
    public void show() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sex, null);
        dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(view);
        dialog.show();
        // Binding must come before initSex, because initSex sets drawables on the bound text
        // views.
        ButterKnife.bind(this, view);

        initSex(sexValue);
    }


    @OnClick({R.id.tvFemale, R.id.tvMale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFemale://女
                // A listener must be set through setOnSexSelected before a tap; it is called
                // before the check mark moves and the sheet closes.
                sexSelectedListener.selectSex(0,"女");
                initSex(0);
                break;
            case R.id.tvMale://男
                sexSelectedListener.selectSex(1,"男");
                initSex(1);
                break;
        }

        dialog.dismiss();
    }

    public void initSex(int sex){
        // Values other than 0 or 1 change no drawable, so the layout's default icons stay.
        switch (sex){
            case 0:
                Tools.setCompoundDrawablesRight(mContext,tvFemale,R.drawable.ic_success);
                Tools.setCompoundDrawablesRight(mContext,tvMale,0);
                break;
            case 1:
                Tools.setCompoundDrawablesRight(mContext,tvFemale,0);
                Tools.setCompoundDrawablesRight(mContext,tvMale,R.drawable.ic_success);
                break;
        }
    }

    @BindView(R.id.tvFemale)
    TextView tvFemale;
    @BindView(R.id.tvMale)
    TextView tvMale;

}
