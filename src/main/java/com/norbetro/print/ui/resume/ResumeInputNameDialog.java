/*
 * Title-less dialog with a transparent window and one name field. The caller registers a listener
 * through the chained setter. OK validates the trimmed text, dismisses the dialog and passes the
 * name on, while Cancel only dismisses without calling the listener.
 */
package com.norbetro.print.ui.resume;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.yinduoduo.R;

/**
 * Asks for the real name before a resume is sent by e-mail. OK hands the trimmed name to the
 * listener, which saves it.
 */
public class ResumeInputNameDialog extends DialogFragment {

    @BindView(R.id.et_name)
    EditText etName;

    private OnOkClickedListener mListener;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them; the
     * listener is set afterwards through the setter.
     */
    public ResumeInputNameDialog() {
    }

    public interface OnOkClickedListener {
        void onOkClicked(String name);
    }

    /**
     * Returns this so that creating the dialog, setting the listener and showing it can be chained
     * in one expression.
     */
    public ResumeInputNameDialog setOnOkClickedListener(OnOkClickedListener listener) {
        mListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // A fully transparent background lets the inflated layout draw its own shape instead
            // of the default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        View view = inflater.inflate(R.layout.dialog_resume_input_name, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Trimming first means a name of only spaces counts as empty and is rejected, and
                // "  abc " is passed on as "abc".
                String name = etName.getText().toString().trim();
                // An empty name keeps the dialog open.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getActivity().getApplicationContext(), "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onOkClicked(name);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
