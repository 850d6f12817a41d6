/*
 * Lists the user's files so one can be chosen as the resume and sent to the server. onCreate binds
 * the views, sets up the adapter with a footer and a check listener, then loads the list. The
 * listener stores the checked row in mFile and hides the no-resume notice. The set button sends
 * mFile's id and URL through ApiResume.uploadResume. Both requests show a progress indicator, and
 * every callback hides it. On a server failure the screen shows the server's message when there is
 * one, or else a fixed retry text.
 */
package com.norbetro.print.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.ResumeUploadFileAdapter;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.resume.FileListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 简历上传选择界面
 */
public class ResumeUploadActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_back_2_resume)
    Button btnBack2Resume;
    @BindView(R.id.btn_set_2_resume)
    Button btnSet2Resume;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_no_resume)
    TextView tvNoResume;
    @BindView(R.id.rv_file)
    YDVerticalRecycleView rvFile;

    /**
     * Holds the file list; the check listener reads its getData again to turn a position into a
     * file.
     */
    private ResumeUploadFileAdapter mAdapter;

    /**
     * The file the user picked; it stays null until a row is checked, and set2Resume will not send
     * while it is null.
     */
    private FileListResp.DataBean mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_upload);
        ButterKnife.bind(this);

        tvTitle.setText("编辑简历");

        mAdapter = new ResumeUploadFileAdapter();
        mAdapter.setOnItemCheckedListener(new ResumeUploadFileAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                tvNoResume.setVisibility(View.GONE);

                // The bounds check ignores positions outside the data, such as -1 or any index at
                // or past its size, and leaves mFile unchanged.
                if (position >= 0 && position < mAdapter.getData().size()) {
                    mFile = mAdapter.getData().get(position);
                }
            }
        });
        // The footer is inflated without a parent and added before the adapter is attached to the
        // list.
        View foot = LayoutInflater.from(this).inflate(R.layout.foot_resume_upload, null);
        mAdapter.addFooterView(foot);
        rvFile.setAdapter(mAdapter);

        loadFiles();
    }

    /**
     * Overrides BaseActivity's hook with no handling, so this screen reads nothing from its
     * intent.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.btn_back_2_resume, R.id.btn_set_2_resume})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The top back arrow and the back-to-resume button both just close the screen.
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_back_2_resume:
                finish();
                break;
            case R.id.btn_set_2_resume:
                set2Resume();
                break;
        }
    }

    private void loadFiles() {
        showProgress();
        String url = ApiResume.getFileList();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg("加载失败了，重试一下吧");
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                // A null result from parseJson is treated as a failed load by the check below.
                FileListResp resp = parseJson(response, FileListResp.class);
                if (resp == null || !resp.isResult() || resp.getData() == null) {
                    showMsg((resp != null && resp.getMsg() != null) ? resp.getMsg() : "加载失败了，重试一下吧");
                    return;
                }

                // The server list replaces the adapter's data before the default flags are
                // checked.
                mAdapter.setNewData(resp.getData());

                for (FileListResp.DataBean file : resp.getData()) {
                    // The notice is hidden if any file has isDefault 1. Nothing here shows it
                    // again, so a list with no default leaves it as the layout set it.
                    if (file.getIsDefault() == 1) {
                        tvNoResume.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    private void set2Resume() {
        // With no checked row there is nothing to send, so the user is asked to choose again and
        // no request goes out.
        if (mFile == null) {
            showMsg("请重新选择文件");
            return;
        }

        showProgress();
        // The file id and URL go into the request URL, and the GET is tagged with this activity.
        String url = ApiResume.uploadResume(mFile.getFileId(), mFile.getFileUrl());
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only removes the progress indicator and shows no message.
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                CommonResponse resp = parseJson(response, CommonResponse.class);

                // Success also needs a message, because that message is what gets shown; a
                // successful response with no msg falls back to the fixed failure text.
                if (resp == null || !resp.isResult() || resp.getMsg() == null) {
                    showMsg((resp != null && resp.getMsg() != null) ? resp.getMsg() : "上传失败啦，再试一次吧");
                    return;
                }

                showMsg(resp.getMsg());
            }
        });
    }
}
