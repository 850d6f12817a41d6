/*
 * Shows an app-update prompt as a dialog fragment. The chained setters store the title, message
 * and update response before show, and onCreateView copies the title and message into the views
 * bound by ButterKnife. "Not now" closes only the dialog, unless the response marks the update as
 * forced; then it finishes the host activity and ends the process. "Go update" opens a fixed store
 * page through an ACTION_VIEW intent.
 */
package com.norbetro.print.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.AppUpdateResponse;
import com.norbetro.print.yinduoduo.R;

public class YDAppUpdateDialog extends DialogFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private String title;
    private String msg;
    Context mContext;
    private AppUpdateResponse mAppUpdateResponse;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_app_update, container);
        ButterKnife.bind(this, view);
        tvTitle.setText(title);
        tvContent.setText(msg);
        return view;
    }

    public YDAppUpdateDialog setVersionInfo(AppUpdateResponse appUpdateResponse) {
        mAppUpdateResponse = appUpdateResponse;
        return this;
    }

    public YDAppUpdateDialog title(String title) {
        this.title = title;
        return this;
    }

    public YDAppUpdateDialog msg(String msg) {
        this.msg = msg;
        return this;
    }


    /**
     * The context is stored after show is called and is only read in noUpdate when a button is
     * tapped. It must be an Activity, because noUpdate casts it.
     */
    public YDAppUpdateDialog show(FragmentManager manager, Context context) {
        show(manager, "YDAppUpdateDialog");
        mContext = context;
        // Back presses and outside touches cannot close the dialog, so only the two buttons can.
        setCancelable(false);
        return this;
    }

    @OnClick({R.id.btn_not_now, R.id.btn_go_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_not_now:
                noUpdate();
                break;
            case R.id.btn_go_update:
                goUpdate();
                break;
        }
    }

    private void noUpdate() {
        // setVersionInfo must have been called before this point, because the response is read
        // here.
        if (mAppUpdateResponse.getObj().getIsForceUpdate() == 1) {
            // 强制更新
            // 关闭界面
            ((Activity) mContext).finish();
            System.exit(0);
        } else {
            dismiss();
        }
    }

    private void goUpdate() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://sj.qq.com/myapp/detail.htm?apkName=com.norbetro.print.yinduoduo");
        intent.setData(content_url);
        // The dialog stays open after the store page is launched.
        startActivity(intent);
    }
}
