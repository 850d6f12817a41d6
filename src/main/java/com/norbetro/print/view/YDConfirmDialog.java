/*
 * A centred confirmation dialog fragment with a message and OK/Cancel buttons. Callers chain
 * title() to set the text, then show(manager); onCreateView later copies that text into tvMsg, and
 * onStart sizes the window. A press on either button dismisses the dialog first and then notifies
 * whichever listeners are set: OK reaches both listener kinds, while Cancel reaches only the
 * two-method one.
 */
package com.norbetro.print.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.yinduoduo.R;

public class YDConfirmDialog extends DialogFragment {

    @BindView(R.id.tvCancel)
    Button tvCancel;
    @BindView(R.id.tvOk)
    Button  tvOk;

    TextView tvMsg;
    /**
     * Starts empty, so setText gets an empty string when title() is never called. It must be set
     * before the view is created, because onCreateView reads it only once.
     */
    private String msg = "";

    /**
     * Single-callback listener that hears OK only; Cancel presses never reach it.
     */
    DialogClickListener          listener;
    DialogButtonClickListener dialogButtonClickListener;

    @OnClick({R.id.tvOk, R.id.tvCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOk:
                dismiss();
                if (listener!=null){
                    listener.ok();
                }
                if (dialogButtonClickListener!=null){
                    dialogButtonClickListener.ok();
                }
                break;
            case R.id.tvCancel:
                dismiss();
                if (dialogButtonClickListener!=null){
                    dialogButtonClickListener.cancel();
                }
                break;
        }
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void setDialogButtonClickListener(DialogButtonClickListener dialogButtonClickListener) {
        this.dialogButtonClickListener = dialogButtonClickListener;
    }

    public interface DialogClickListener {
        void ok();
    }

    public interface DialogButtonClickListener {
        void ok();

        void cancel();
    }

    public YDConfirmDialog title(String msg) {
        this.msg = msg;
        return this;
    }

    public YDConfirmDialog show(FragmentManager manager) {
        show(manager, "YDConfirmDialog");
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_confirm, container);
        ButterKnife.bind(this, view);
        // tvMsg is not bound by annotation, so it is looked up by hand after inflation and filled
        // from msg.
        tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 80% of the screen width, truncated to int: a 1080 px wide display gives 864
            // px, and the height follows the content. The null check covers the case where the
            // fragment has no dialog.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
