/*
 * Update prompt whose title, body and force flag are set through chained setters before it is
 * shown; onCreateView copies them into the bound views. A forced update hides the decline button
 * and its divider line. The dialog is always non-cancelable, so the two buttons are the only ways
 * out. The decline button dismisses; the update button starts UpdateService with the app name and
 * a download page URL and leaves the dialog open.
 */
package com.norbetro.print.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norbetro.print.service.UpdateService;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

public class YDUpdateDialog extends DialogFragment {

    @BindView(R.id.tv_title_up)
    TextView mTvTitleUp;
    @BindView(R.id.tv_content_up)
    TextView mTvContentUp;
    @BindView(R.id.tv_not_up)
    TextView mTvNotUp;
    @BindView(R.id.tv_up)
    TextView mTvUp;
    @BindView(R.id.ver_line)
    View     verLine;
    private String title;
    private String content;
    /**
     * Read only in onCreateView, so it must be set before the view is created; once shown,
     * changing it has no effect.
     */
    private boolean mIsForceUpdate;
    Unbinder unbinder;

    public YDUpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public YDUpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public YDUpdateDialog setIsForceUpdate(boolean isForceUpdate) {
        mIsForceUpdate = isForceUpdate;
        return this;
    }

    public YDUpdateDialog() {
        // Required empty public constructor

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment attaches the returned view to its dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_upgrade, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // The unbinder is kept so onDestroyView can clear the bound fields and click listeners.
        unbinder = ButterKnife.bind(this, view);
        mTvTitleUp.setText(title);
        mTvContentUp.setText(content);
        // Lets a long release note scroll inside the TextView instead of being cut off.
        mTvContentUp.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (mIsForceUpdate) {
            mTvNotUp.setVisibility(View.GONE);
            verLine.setVisibility(View.GONE);
        }
        setCancelable(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_not_up, R.id.tv_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_not_up:
                dismiss();
                break;
            case R.id.tv_up:
                // 由UpdateService在通知栏下载应用宝上的新版本, 下载完成后安装
                Intent intent = new Intent(getActivity(), UpdateService.class);
                intent.putExtra("appName", getString(R.string.app_name));
                intent.putExtra("appUrl", "http://sj.qq.com/myapp/detail.htm?apkName=com.norbetro.print.yinduoduo");
                getActivity().startService(intent);

                break;
            default:
                break;
        }
    }

    private void goMarket() {
        try {
            // Opens the store page for this app's own package. The catch covers devices where no
            // app handles market: links, and shows a toast instead of crashing.
            Uri uri = Uri.parse("market://details?id=" + YDApplication.getInstance().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(YDApplication.getInstance().getApplicationContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
