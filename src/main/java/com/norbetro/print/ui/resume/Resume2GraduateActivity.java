/*
 * Runs a graduate's resume screen. The job banner loads once on creation, and on every resume the
 * banner, resume status and student info reload, filling mResume and mStudentInfo. The click
 * handler branches on these fields: preview, print and delivery need mResume, while the
 * exclusive-template tip and the email path read mStudentInfo. Printing starts a QR scan through
 * printPresenter, and onActivityResult turns the scanned text plus the resume's file id into a
 * print order. All loads are asynchronous, so either field may still be null or stale when the
 * user taps, and the callbacks null-check the views before touching them.
 */
package com.norbetro.print.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsazo.lib.view.StateButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.FileBean;
import com.norbetro.print.bean.MenuItem;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.resume.ResumeBannerResp;
import com.norbetro.print.bean.resume.ResumeJobResp;
import com.norbetro.print.bean.resume.ResumeResp;
import com.norbetro.print.bean.resume.StudentInfoResp;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.presenter.impl.PrintPresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.employment.EmploymentFirstActivity;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.view.base.YDMenu;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Resume2GraduateActivity extends BaseActivity {
    /**
     * Views below are injected by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R.id.iv_common_model)
    SimpleDraweeView ivCommonModel;
    @BindView(R.id.iv_exclusive_model)
    SimpleDraweeView ivExclusiveModel;
    /**
     * Anchor for the drop-down menu built in showMenu.
     */
    @BindView(R.id.tv_operation)
    ImageView tvOperation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_banner_msg)
    TextView tvBannerMsg;
    @BindView(R.id.tv_job_info)
    TextView tvJobInfo;
    @BindView(R.id.tv_resume_name)
    TextView tvResumeName;
    @BindView(R.id.tv_view_times)
    TextView tvViewTimes;
    @BindView(R.id.tv_upload_preview)
    TextView tvUploadPreview;
    @BindView(R.id.tv_print)
    TextView tvPrint;
    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    /**
     * Its label can be replaced by the banner response, and the click handler picks its target by
     * comparing this label text.
     */
    @BindView(R.id.btn_upload_preview)
    StateButton btnUploadPreview;

    /**
     * Created in onCreate; starts the QR scan and places the print order with the scanned text.
     */
    private PrintPresenterImpl printPresenter;
    /**
     * Filled by loadUserInfo after each onResume and null until the first successful response;
     * saveUserName updates its name after a confirmed save.
     */
    private StudentInfoResp.DataBean mStudentInfo;
    /**
     * Assigned only by a successful loadResume response carrying data; the empty-response branch
     * resets the views but leaves this field as it was.
     */
    private ResumeResp.DataBean mResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume2_graduate);
        ButterKnife.bind(this);
        tvTitle.setText("我的简历");
        printPresenter = new PrintPresenterImpl(this);
        // Job info loads once per creation, while the other three loads repeat in onResume.
        loadJobInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the screen after returning from the upload, template or
        // education screens; results arrive later, so fields keep old values until then.
        loadBannerInfo();
        loadResume();
        loadUserInfo();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * One handler serves all eight clickable views and switches on the view id.
     */
    @OnClick({R.id.btn_back, R.id.tv_operation, R.id.iv_common_model, R.id.iv_exclusive_model,
            R.id.tv_upload_preview, R.id.tv_print, R.id.tv_delivery, R.id.btn_upload_preview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                showMenu();
                break;
            case R.id.iv_common_model: {
                Intent intent = new Intent(this, ResumeModelActivity.class);
                // ResumeModelActivity is opened with "data" 2 here and from the upload button, and
                // with 1 from the exclusive-template tile.
                intent.putExtra("data", 2);
                startActivity(intent);
            }
            break;
            case R.id.iv_exclusive_model: {
                // The tip shows only when student info has loaded and school or major is empty,
                // e.g. an empty school name with a set major; if info has not loaded yet, the
                // template screen opens directly. Confirming the tip opens the same screen with 1
                // anyway.
                if (mStudentInfo != null && (TextUtils.isEmpty(mStudentInfo.getSchoolName()) || TextUtils.isEmpty(mStudentInfo.getMajorName()))) {
                    new MaterialDialog.Builder(this)
                            .content("请先完善教育信息以更精准匹配专属简历模板")
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(Resume2GraduateActivity.this, ResumeModelActivity.class);
                                    intent.putExtra("data", 1);
                                    startActivity(intent);
                                }
                            })
                            .show();
                } else {
                    Intent intent = new Intent(this, ResumeModelActivity.class);
                    intent.putExtra("data", 1);
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_upload_preview: {
                // Only the exact trimmed label for "upload resume" opens the upload screen; any
                // other label, including one set by loadBannerInfo, opens the template screen with
                // "data" 2.
                String btnText = btnUploadPreview.getText().toString().trim();
                if (TextUtils.equals("上传简历", btnText)) {
                    Intent intent = new Intent(this, ResumeUploadActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ResumeModelActivity.class);
                    intent.putExtra("data", 2);
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_upload_preview: {
                // With a loaded resume the preview screen gets the whole resume object; otherwise
                // a dialog asks for an upload first and offers the upload screen.
                if (mResume != null) {
                    Intent intent = new Intent(this, ResumePreviewActivity.class);
                    intent.putExtra("data", mResume);
                    startActivity(intent);
                } else {
                    new MaterialDialog.Builder(this)
                            .content("请把简历文档上传到打印列表后操作")
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(Resume2GraduateActivity.this, ResumeUploadActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
            }
            break;
            case R.id.tv_print: {
                if (mResume != null) {
                    // This is the only place a scan starts. It requires mResume, but a recreated
                    // screen may not have reloaded it when the scan result arrives, so the result
                    // handler checks it again.
                    printPresenter.scanFromActivity(this);
                } else {
                    showMsg("请先上传简历");
                }
            }
            break;
            case R.id.tv_delivery:
                if (mResume != null) {
                    // The share dialog works on a FileBean built from the resume's file id, name
                    // and URL.
                    FileBean file = new FileBean();
                    file.setFileId(mResume.getOFileId());
                    file.setFileName(mResume.getFileName());
                    file.setFileUrl(mResume.getFileUrl());
                    showShareDialog(file);
                } else {
                    showMsg("请先上传简历");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing's parser returns null for request codes that are not its scan's, and only those
        // results fall through to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was cancelled; then, or if the resume is not loaded,
            // nothing happens.
            if (result.getContents() != null && mResume != null) {
                // The global network flag gates the order; when it is false only a timeout message
                // shows and the screen stays open.
                if (AppConfig.NETISAVAILABLE) {
                    // The file id is sent as a string, and the screen finishes right after the
                    // call without waiting for the order's outcome.
                    printPresenter.goPrintNewOrder(result.getContents(), String.valueOf(mResume.getOFileId()));
                    finish();
                } else {
                    showMsg("服务器连接超时，请检查网络是否正常");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The mail path needs a student name before opening the email screen; the job path opens the
     * employment screen regardless of state.
     */
    private void showShareDialog(final FileBean file) {
        new ResumeShareDialog(this)
                .file(file)
                .setOnMailClickedListener(new ResumeShareDialog.OnMailClickedListener() {
                    @Override
                    public void onMailClicked() {
                        // With no loaded info or an empty name, the user is asked for a name
                        // first, and saveUserName then opens the email screen on success.
                        if (mStudentInfo == null || TextUtils.isEmpty(mStudentInfo.getName())) {
                            showInputNameDialog(file);
                        } else {
                            Intent intent = new Intent(Resume2GraduateActivity.this, ResumeSendByEmailActivity.class);
                            intent.putExtra("info", mStudentInfo);
                            intent.putExtra("file", file);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onJobClicked() {
                        Intent intent = new Intent(Resume2GraduateActivity.this, EmploymentFirstActivity.class);
                        startActivity(intent);
                    }
                })
                .show();
    }

    private void showInputNameDialog(final FileBean file) {
        // The name dialog is a fragment shown through the support fragment manager under a fixed
        // tag.
        new ResumeInputNameDialog()
                .setOnOkClickedListener(new ResumeInputNameDialog.OnOkClickedListener() {
                    @Override
                    public void onOkClicked(final String name) {
                        saveUserName(name, file);
                    }
                })
                .show(this.getSupportFragmentManager(), "resume_input_dialog");
    }

    /**
     * Items are added in order, so the training entry is index 0 and the education entry index 1.
     */
    private void showMenu() {
        YDMenu ydMenu = new YDMenu(this);
        ydMenu.item(new MenuItem(R.drawable.ic_resume_menu_2_whom, "培训服务"));
        ydMenu.item(new MenuItem(R.drawable.ic_resume_menu_education, "教育信息"));
        ydMenu.setOnMenuItemClickedListener(new YDMenu.OnMenuItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                switch (position) {
                    case 0: {
                        // Choosing the first item stores last select type 1, opens the student
                        // screen and finishes this one, so Back does not return here.
                        AppConfigBean appConfigBean = new AppConfigBean(Resume2GraduateActivity.this);
                        appConfigBean.setLastSelectType(1);
                        startActivity(new Intent(Resume2GraduateActivity.this, Resume2StudentActivity.class));
                        finish();
                    }
                    break;
                    case 2: {
                        startActivity(new Intent(Resume2GraduateActivity.this, ResumeEduInfoActivity.class));
                    }
                    break;
                }
            }
        });

        // The menu drops below the operation icon, raised 30 pixels by the negative y offset.
        ydMenu.showAsDropDown(tvOperation, 0, -30);
    }

    //查询简历情况
    private void loadResume() {
        // The request is tagged with this activity; errors are ignored and leave the views as they
        // were.
        String url = ApiResume.getResume();
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        ResumeResp resp = parseJson(response, ResumeResp.class);

                        if (resp != null && resp.isResult() && resp.getData() != null) {

                            mResume = resp.getData();
                            if (tvResumeName != null && resp.getData().getFileName() != null) {
                                String fileName = resp.getData().getFileName();
                                // Status 3 appends a "not qualified, please rewrite" note. For
                                // "cv.pdf" (6 chars) the text is gray over 0–6 and red from 6 to
                                // the end of msg.
                                if (resp.getData().getStatus() == 3) {
                                    String msg = fileName + "(不合格请重写)";
                                    SpannableString spannableString = new SpannableString(msg);
                                    spannableString.setSpan(new ForegroundColorSpan(ColorUtil.YD_COLOR_GRAY), 0, fileName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(new ForegroundColorSpan(ColorUtil.YD_COLOR_RED), fileName.length(), msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvResumeName.setText(spannableString);
                                } else {
                                    tvResumeName.setText(fileName);
                                }
                            }
                            if (tvViewTimes != null) {
                                tvViewTimes.setVisibility(View.VISIBLE);
                                // The view count from the response fills the %1$s slot, e.g. 12
                                // gives the text for "viewed 12 times".
                                tvViewTimes.setText(String.format("浏览%1$s次", resp.getData().getViewTime()));
                            }
                            if (tvUploadPreview != null) {
                                tvUploadPreview.setText("预览简历");
                            }
                        } else {
                            // No resume in the response: the name clears, the view count hides and
                            // the link reads "upload resume".
                            if (tvResumeName != null) {
                                tvResumeName.setText("");
                            }
                            if (tvViewTimes != null) {
                                tvViewTimes.setVisibility(View.GONE);
                            }
                            if (tvUploadPreview != null) {
                                tvUploadPreview.setText("上传简历");
                            }
                        }
                    }
                });

    }

    //查询banner
    private void loadBannerInfo() {
        // This default text is set before every request; the response only ever changes the button
        // label, never this text.
        tvBannerMsg.setText("搜索微信号example_helper\n找实习学长来帮忙");
        String url = ApiResume.resumeBanner();
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                ResumeBannerResp resp = parseJson(response, ResumeBannerResp.class);
                // The button label changes only when the response succeeds and carries a button
                // text; otherwise the previous label stays.
                if (resp != null && resp.isResult() && btnUploadPreview != null && resp.getData() != null && resp.getData().getButton() != null)
                    btnUploadPreview.setText(resp.getData().getButton());
            }
        });
    }

    //查询岗位信息
    private void loadJobInfo() {
        String url = ApiResume.resumeJob();
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                final ResumeJobResp resp = parseJson(response, ResumeJobResp.class);
                if (tvJobInfo != null
                        && resp != null && resp.getData() != null && resp.getData().getTitle() != null && resp.isResult()) {
                    // With a link, the title is underlined and tapping opens a WebView with that
                    // title and URL; without one, the title is plain, non-clickable text.
                    if (!TextUtils.isEmpty(resp.getData().getLink())) {
                        SpannableString spannableString = new SpannableString(resp.getData().getTitle());
                        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvJobInfo.setText(spannableString);
                        tvJobInfo.requestFocus();
                        tvJobInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Resume2GraduateActivity.this, WebviewActivity.class);
                                intent.putExtra("title", resp.getData().getTitle());
                                intent.putExtra("mUrl", resp.getData().getLink());
                                startActivity(intent);
                                tvJobInfo.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        });
                    } else {
                        tvJobInfo.setText(resp.getData().getTitle());
                        tvJobInfo.requestFocus();
                    }
                }
            }
        });
    }

    //获取学生信息
    private void loadUserInfo() {
        // Like loadResume, failures are ignored; the student info is used later by the template,
        // share and name-save paths.
        String url = ApiResume.getStudentInfo();
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StudentInfoResp resp = parseJson(response, StudentInfoResp.class);
                        // A failed or empty response keeps whatever student info was loaded
                        // before.
                        if (resp != null && resp.isResult() && resp.getData() != null) {
                            mStudentInfo = resp.getData();
                        }
                    }
                });

    }

    //保存学生姓名
    private void saveUserName(final String name, final FileBean file) {
        // The progress indicator shown here is hidden in both callbacks, so it never stays up
        // after the request ends.
        showProgress();
        // The entered name goes into the request URL built by ApiResume.saveUserName.
        String url = ApiResume.saveUserName(name);
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg("保存失败了，再试一次吧");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        CommonResponse resp = parseJson(response, CommonResponse.class);
                        if (resp != null && resp.isResult()) {
                            // The name is stored locally only after the server confirms the save,
                            // so the email screen receives the new name. Student info may not
                            // have loaded yet; then the email screen gets none.
                            if (mStudentInfo != null) {
                                mStudentInfo.setName(name);
                            }
                            Intent intent = new Intent(Resume2GraduateActivity.this, ResumeSendByEmailActivity.class);
                            intent.putExtra("info", mStudentInfo);
                            intent.putExtra("file", file);
                            startActivity(intent);
                        } else {
                            // The server's message is shown when present; a failed parse or
                            // missing message falls back to the generic retry text.
                            showMsg(resp != null && resp.getMsg() != null ? resp.getMsg() : "保存失败了，再试一次吧");
                        }
                    }
                });
    }
}
