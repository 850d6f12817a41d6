/*
 * Shows a themed dialog that asks the user to grant permissions, with two optional message texts
 * and yes/no buttons. Texts given through setContent and setContentTwo are copied into the views
 * only in onCreate, so they must be set before the dialog is first shown. Yes opens this app's
 * system details settings, dismisses the dialog and calls setting(). No dismisses it and calls
 * cancel(). The listener is optional for both buttons.
 */
package com.norbetro.print.view.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.yinduoduo.R;

public class RequestPermissionDialog extends Dialog {
    private TextView tvYes;
    private TextView tvNo;
    private TextView tvContentOne;
    private TextView tvContentTwo;
    private String contentOne;
    private String contentTwo;

    private Activity mActivity;

    /**
     * The context builds the dialog; the activity is kept to read the package name and to start
     * the settings screen.
     */
    public RequestPermissionDialog(@NonNull Context context, Activity activity) {
        super(context, R.style.PremissionDialog);
        this.mActivity = activity;
    }

    public void setContentTwo(String contentTwo) {
        this.contentTwo = contentTwo;
    }

    /**
     * Returns null until onCreate has inflated the layout.
     */
    public TextView getTvNo() {
        return tvNo;
    }


    public void setContent(String contentOne) {
        this.contentOne = contentOne;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.requset_permission);
        tvYes = findViewById(R.id.tv_request_permission_yes);
        tvNo = findViewById(R.id.tv_request_permission_no);

        tvContentOne = findViewById(R.id.tv_request_permission_one);
        tvContentTwo = findViewById(R.id.tv_request_permission_two);

        // A null text keeps whatever the layout defines.
        if (contentOne != null) {
            tvContentOne.setText(contentOne);
        }
        if (contentTwo != null) {
            tvContentTwo.setText(contentTwo);
        }

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getAppDetailSettingIntent(mActivity);
                dismiss();
                if (listener != null) {
                    listener.setting();
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else {
                    dismiss();
                    listener.cancel();
                }
            }
        });

    }

    /**
     * Builds an application-details settings intent for mActivity's package and starts it from
     * mActivity in a new task. Both the package and the launch come from mActivity rather than the
     * argument.
     */
    public void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        localIntent.setData(uri);
        mActivity.startActivity(localIntent);
    }

    /**
     * Optional; both buttons check it for null before calling back.
     */
    OnButtonClickListener listener;

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void setting();

        void cancel();
    }
}
