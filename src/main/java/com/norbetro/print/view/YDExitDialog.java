/*
 * Bottom sheet that asks the user to confirm signing out. show() inflates dialog_exit into a new
 * inner BottomSheetDialog and binds this object's buttons to it. Confirm closes that sheet and
 * calls AccountPresenter.signOut with the stored context, and Cancel only closes it.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.yinduoduo.R;

public class YDExitDialog extends BottomSheetDialog {

    @BindView(R.id.tvCancel)
    TextView       tvCancel;
    @BindView(R.id.tvConfirm)
    TextView       tvConfirm;
    /**
     * Assigned only in show(), so onClick relies on show() having run first.
     */
    BottomSheetDialog dialog;

    /**
     * Kept for inflation in show() and for the signOut call.
     */
    private Context mContext;

    public YDExitDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }

    public YDExitDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        mContext=context;
    }

    protected YDExitDialog(@NonNull Context context, boolean cancelable,
                           OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }


    @Override
    public void show() {
       View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_exit,null);
       dialog=new BottomSheetDialog(mContext);
       dialog.setContentView(view);
       dialog.show();
       ButterKnife.bind(this, view);
    }

    @OnClick({R.id.tvConfirm, R.id.tvCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                 // The sheet closes before signOut is called with the context given at
                 // construction.
                 dialog.dismiss();
                 AccountPresenter.signOut(mContext);
                 break;
            case R.id.tvCancel:
                dialog.dismiss();
                break;
        }
    }
}
