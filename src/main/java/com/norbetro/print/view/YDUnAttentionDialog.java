/*
 * Confirmation dialog with an OK button and a Cancel button that reports the choice to an optional
 * listener. show(manager, context) shows it under the tag "YDAppUpdateDialog" and makes it
 * non-cancelable, so back presses and outside taps do not close it and only the two buttons do.
 * Each button calls the matching listener method, if a listener was set, and then dismisses.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.yinduoduo.R;

public class YDUnAttentionDialog extends DialogFragment {


    public YDUnAttentionDialog() {
        // Required empty public constructor

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // A transparent background means only the inflated layout is visible, without the
            // default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        View view = inflater.inflate(R.layout.dialog_un_attention, container);

        ButterKnife.bind(this, view);

        return view;
    }

    public YDUnAttentionDialog show(FragmentManager manager, Context context) {
        show(manager, "YDAppUpdateDialog");
        mContext = context;
        setCancelable(false);
        return this;
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (onDialogBtnClickListener != null) {
                    onDialogBtnClickListener.ok();
                }
                break;
            case R.id.btn_cancel:
                if (onDialogBtnClickListener != null) {
                    onDialogBtnClickListener.cancel();
                }
                break;
        }
        // Runs for both buttons, and also when no listener is set, so a tap always closes the
        // dialog.
        dismiss();
    }

    public interface OnDialogBtnClickListener {
        void ok();
        void cancel();
    }

    Context mContext;

    public OnDialogBtnClickListener onDialogBtnClickListener;
    /**
     * Returns this so the listener can be set in the same chain as show().
     */
    public YDUnAttentionDialog setOnDialogBtnClickListener(OnDialogBtnClickListener onDialogBtnClickListener) {

        this.onDialogBtnClickListener = onDialogBtnClickListener;
        return this;
    }
}
