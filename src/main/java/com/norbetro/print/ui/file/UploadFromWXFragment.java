/*
 * Shows a guide panel for uploading files from another messaging app, with back, open-the-app and
 * don't-show-again buttons. Choosing don't-show-again saves a false flag through AppConfigBean. It
 * then calls refreshBtnState on the list fragment passed to the one-argument constructor, if there
 * is one, and removes the panel. Opening the app looks up the launch intent for a fixed package
 * name.
 */
package com.norbetro.print.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

public class UploadFromWXFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Null when the empty constructor was used, so the click handler checks it before refreshing.
     */
    private UploadWXFileListFragment fragment;

    public UploadFromWXFragment() {
    }

    /**
     * The given fragment is refreshed through refreshBtnState when tvNotSeeAgain is clicked.
     */
    public UploadFromWXFragment(UploadWXFileListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        tvTitle.setText("从微信上传");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_from_wx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The fields are bound to the view that the base class inflated, so that view must exist
        // before binding.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.btn_back, R.id.btnOpenWX, R.id.tvNotSeeAgain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                removeFragment();
                break;

            case R.id.btnOpenWX:
                openWX();
                break;
            case R.id.tvNotSeeAgain:
                // The saved flag outlives this screen, while the refresh and removal that follow
                // only affect the current one.
                new AppConfigBean(getActivity()).setShowWXLeader(false);
                if (fragment != null) {
                    fragment.refreshBtnState();
                }
                removeFragment();
                break;

            default:
                break;
        }
    }

    private void openWX() {
        try {
            // The lookup returns null when the package is not installed. The launch failure that
            // follows, like any other exception here, falls to the catch and shows the
            // not-installed toast.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Tools.makeToast(getActivity(), "您的手机没有安装微信");
        }
    }
}
