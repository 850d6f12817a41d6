/*
 * Non-cancelable dialog fragment with a save-to-draft checkbox, shown when leaving letter writing.
 * OK passes the checkbox state to the YDExitWriterListener without closing the dialog, so what
 * happens next is left to the listener; Cancel only dismisses.
 */
package com.norbetro.print.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.yinduoduo.R;

public class YDExitWriteLetterDialog extends DialogFragment {

    @BindView(R.id.cb_save_to_draft)
    CheckBox cbSaveToDraft;

    YDExitWriterListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater      inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle    savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets the layout draw its own frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_exit_write_letter, container);
        ButterKnife.bind(this, view);
        return view;
    }

    public YDExitWriteLetterDialog show(FragmentManager fragmentManager) {
        this.show(fragmentManager,"YDExitWriteLetterDialog");
        // Called after show, so back presses and outside touches cannot close the dialog; only the
        // Cancel button or the caller can close it.
        setCancelable(false);
        return this;
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (listener!=null){
                    // The checkbox is read at the moment of the click: checked passes true and
                    // unchecked passes false.
                    listener.ok(cbSaveToDraft.isChecked());
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public YDExitWriteLetterDialog setListener(YDExitWriterListener listener) {
        this.listener = listener;
        return this;
    }

    public interface YDExitWriterListener {
        void ok(boolean saveToDraft);
    }
}
