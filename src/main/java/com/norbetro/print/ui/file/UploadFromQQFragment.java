/*
 * Shows a guide panel for uploading files from a messaging app, with buttons to go back, open that
 * app, or never show the guide again. The last choice stores the preference through AppConfigBean,
 * asks the owning list fragment to refresh its buttons, and removes the panel. The list fragment
 * is supplied only through the one-argument constructor. When the system recreates the panel with
 * the empty constructor, that refresh is skipped.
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

public class UploadFromQQFragment extends BaseFragment {

    /**
     * Null when the empty constructor was used; the click handler checks for this before calling
     * it.
     */
    private UploadQQFileListFragment fragment;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Used by the system when the fragment is recreated; the list fragment is then not known.
     */
    public UploadFromQQFragment() {
    }

    /**
     * The given fragment has its button state refreshed when tvNotSeeAgain is clicked.
     */
    public UploadFromQQFragment(UploadQQFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {

        tvTitle.setText("从QQ上传");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_from_qq;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has inflated the view, because the bound fields are
        // looked up in that view.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.btn_back, R.id.btnOpenQQ, R.id.tvNotSeeAgain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                removeFragment();
                break;

            case R.id.btnOpenQQ:
                openQQ();
                break;

            case R.id.tvNotSeeAgain:
                // Setting this guide flag to false is the part of the choice that is saved; the
                // refresh and the removal only affect the current screen.
                new AppConfigBean(getActivity()).setShowQQLeader(false);
                if (fragment != null) {
                    fragment.refreshBtnState();
                }
                removeFragment();
                break;

            default:
                break;
        }
    }

    private void openQQ() {
        try {
            // A missing app gives a null launch intent. The catch turns that failure, or any other
            // during lookup or launch, into the not-installed toast.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Tools.makeToast(getActivity(), "您的手机没有安装QQ");
        }
    }

}
