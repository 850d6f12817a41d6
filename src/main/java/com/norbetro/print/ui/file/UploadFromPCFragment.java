package com.norbetro.print.ui.file;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.yinduoduo.R;

/**
 * Guide for uploading from a computer: files uploaded on the web site land in the user's "我的文件"
 * list, where the app prints them.
 */
public class UploadFromPCFragment extends BaseFragment {

    /**
     * Web site where the user signs in with the same account.
     */
    public static final String PC_URL = "www.print.example";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pc_guide)
    TextView tvPcGuide;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvTitle.setText("从电脑上传");
        tvPcGuide.setText("1. 在电脑浏览器中打开 " + PC_URL + "\n"
                + "2. 用本账号登录，在“我的文件”中上传文档\n"
                + "3. 上传完成后，在“打印-我的文件”中选择文档打印");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_from_pc;
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        removeFragment();
    }
}
