/*
 * Dialog fragment that shows the dialog_sign_in_new layout without a title, on a transparent
 * window background. It closes when btn_ok is pressed.
 */
package com.norbetro.print.ui.account.signin.view;

import android.content.Context;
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.yinduoduo.R;

public class YDSignInDialogNew extends DialogFragment{
    Context mContext;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which is why it sits at the top of
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only what the inflated layout draws itself.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_sign_in_new, container);
        ButterKnife.bind(this, view);
        return view;
    }
    public YDSignInDialogNew show(FragmentManager fm, Context context){
        // show only commits a fragment transaction, so the dialog is built afterwards and still
        // picks up the non-cancelable setting; back presses and outside taps then do not close it,
        // leaving btn_ok.
        show(fm,"YDAppUpdateDialog");
        mContext=context;
        setCancelable(false);
        return this;
    }
    @OnClick(R.id.btn_ok)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                dismiss();
                break;
        }
    }
}
