/*
 * Tells the user that authentication is needed and offers two choices: close the dialog or open
 * the authentication description screen. show records the Context that the go-auth button uses to
 * build its intent.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.content.Intent;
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

import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.yinduoduo.R;

public class YDNeedAuthDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_need_auth, container);
        ButterKnife.bind(this, view);

        return view;
    }

    Context mContext;
    
    public YDNeedAuthDialog show(FragmentManager fragmentManager, Context context){
        // The tag differs from the class name; looking this dialog up through the FragmentManager
        // needs this exact string.
        show(fragmentManager, "YDSignInDialogNew");
        mContext = context;
        return this;
    }
    
    @OnClick({R.id.imgClose, R.id.btn_go_auth})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.btn_go_auth:
                // Dismiss comes first, then the activity starts through the fragment's own
                // startActivity, with mContext used only to build the intent.
                dismiss();
                startActivity(new Intent(mContext, AuthenticateDescActivity.class));
                break;
        }
    }
    
}
