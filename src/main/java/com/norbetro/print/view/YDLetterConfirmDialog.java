/*
 * Shows a confirmation dialog with no title bar, a title, a message and cancel/OK buttons,
 * configured through chained setters. Title and content must be set before the view is created,
 * because onCreateView copies them into the text views only once. Cancel always closes it; OK runs
 * the listener and closes only when a listener is set.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.yinduoduo.R;

public class YDLetterConfirmDialog extends  DialogFragment {

    YDExitWriterListener listener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_letter_confirm, container);
        ButterKnife.bind(this, view);
        tvTitle.setText(mTitle);
        tvContent.setText(mContent);

        return view;
    }

    public YDLetterConfirmDialog show(FragmentManager manager) {
        show(manager, "YDExitWriteLetterDialog");
        // Back presses and outside taps no longer dismiss the dialog, so on the user's side only
        // the buttons close it.
        setCancelable(false);
        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Without a listener, OK does nothing and the dialog stays open, because it cannot
                // be cancelled either.
                if (listener != null) {
                    listener.ok();
                    dismiss();
                }
                break;
        }
    }

    public YDLetterConfirmDialog setTitle(String title) {
        // Read only in onCreateView; calling this after the view exists does not change the
        // visible title.
        mTitle = title;
        return this;
    }

    public YDLetterConfirmDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public YDLetterConfirmDialog setListener(YDExitWriterListener listener) {
        this.listener = listener;
        return this;
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private String mTitle;
    private String mContent;

    public interface YDExitWriterListener{
        void ok();
    }
}
