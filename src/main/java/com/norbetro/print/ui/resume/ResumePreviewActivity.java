/*
 * Previews a resume as a PDF and offers actions on it. handleIntent stores either a template
 * (mResumeModel) or a user resume (mResume) from the "data" extra. onCreate sets the title, and
 * downloadFile fetches the PDF into a folder on external storage, or reuses a copy already there,
 * before previewPdf renders it. Scrolling the PDF or tapping the centre slides an HR chat card in
 * or out, and showChat and hideChat swap it with the single download button, using mIsVisible to
 * record which state is shown. The buttons save the .doc or .docx version to the user's files on
 * the server, open PushActivity with the file, or fetch HR details for a contact dialog.
 */
package com.norbetro.print.ui.resume;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.norbetro.print.bean.FileBean;
import com.norbetro.print.bean.FriendBean;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.resume.HRInfoResp;
import com.norbetro.print.bean.resume.ResumeModelResp;
import com.norbetro.print.bean.resume.ResumeResp;
import com.norbetro.print.ui.base.ToolBarActivity;
import com.norbetro.print.ui.share.PushActivity;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.YDFriendInfoDialog;
import com.norbetro.print.view.YDRoundProgressBarWidthNumber;
import com.norbetro.print.view.base.YDCircleImg;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

/**
 * 简历预览
 */
public class ResumePreviewActivity extends ToolBarActivity implements OnPageChangeListener {

    @BindView(R.id.pdf_view)
    ResumePdfView  pdfView;
    @BindView(cn.ixsazo.lib.R.id.container)
    FrameLayout    container;
    @BindView(R.id.progress)
    YDRoundProgressBarWidthNumber progressBar;
    @BindView(R.id.cv_chat)
    LinearLayout           cvChat;
    @BindView(R.id.iv_avatar)
    YDCircleImg                    ivAvatar;
    @BindView(R.id.tv_name)
    TextView               tvName;
    @BindView(R.id.tv_yiwei)
    TextView               tvYiwei;
    @BindView(R.id.tv_time)
    TextView               tvTime;
    @BindView(R.id.tv_view_times)
    TextView               tvViewTimes;
    @BindView(R.id.btn_download)
    ImageButton            btnDownload;
    @BindView(R.id.btn_download_single)
    ImageButton            btnDownloadSingle;
    @BindView(R.id.tv_word_03)
    TextView               tvWord03;
    @BindView(R.id.tv_word_07)
    TextView               tvWord07;
    @BindView(R.id.tv_indicator)
    TextView               tvIndicator;
    @BindView(R.id.ll_share_board)
    LinearLayout           llShareBoard;

    /**
     * Relative to the external storage root, with slashes at both ends so that appending a file
     * name gives a full path; downloadPdf uses it both for the folder it creates and to look up a
     * cached PDF.
     */
    private static final String DOWNLOAD_PATH = "/SolleDor/Download/file/";//pdf下载地址

    /**
     * handleIntent sets at most one of mResumeModel and mResume. downloadPdf checks the template
     * first, while the push and upload actions check mResume first.
     */
    private ResumeModelResp.DataBean mResumeModel;
    private ResumeResp.DataBean      mResume;
    //是否显示在屏幕上
    private boolean                  mIsVisible = false;
    /**
     * Time of the last centre tap that was acted on; taps within 500 ms of it are ignored.
     */
    private long                     mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_preview);
        ButterKnife.bind(this);

        // Reads the fields handleIntent filled; if neither is set, no title is set here and
        // downloadPdf reports the file as unsupported.
        if (mResumeModel != null) {
            if (mResumeModel.getFileList().size() > 0) {
                String title = mResumeModel.getFileList().get(0).getFileName();
                // The first file's name only decides whether a title is set; the title shown is
                // the template name.
                if (!TextUtils.isEmpty(title)) {
                    String fileName = mResumeModel.getTemplateName();
                    setTitleInCenter(fileName);
                }
                // 更新简历浏览量
                updateViewTimes(mResumeModel.getFileList().get(0).getId());
            }
        } else if (mResume != null) {
            setTitleInCenter(mResume.getFileName() != null ? mResume.getFileName() : "");
        }
        downloadFile();
    }

    /**
     * 更新简历浏览量
     *
     * @param fileId 文件id
     */
    private void updateViewTimes(int fileId) {
        String url = ApiResume.updateViewTimes(fileId);
        // No callback is passed, so the response and any failure are ignored.
        OkHttpUtils.get().url(url).build().execute(null);
    }

    private void downloadFile() {
        // Catches anything downloadPdf throws synchronously, such as the checked exception from
        // URL encoding, then shows the missing-template message and hides the single download
        // button. The corrupted-file dialog in previewPdf also calls this method.
        try {
            downloadPdf();
        } catch (Exception e) {
            showMsg("该模板不存在，请选择其他模板进行预览");
            btnDownloadSingle.setVisibility(View.GONE);
        }

    }

    @Override
    protected void handleIntent(Intent intent) {
        // Dispatches on the runtime type of the "data" extra; any other type or a missing extra
        // leaves both fields null and only shows the unsupported-file message.
        if (intent.getSerializableExtra("data") instanceof ResumeModelResp.DataBean) {
            mResumeModel = (ResumeModelResp.DataBean) intent.getSerializableExtra("data");
        } else if (intent.getSerializableExtra("data") instanceof ResumeResp.DataBean) {
            mResume = (ResumeResp.DataBean) intent.getSerializableExtra("data");
        } else {
            showMsg("该文件暂不支持预览");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only requests tagged with this activity: the PDF download, the upload and the HR
        // request. The view-count request is untagged and still runs to completion.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @OnClick({R.id.btn_download, R.id.btn_download_single, R.id.cv_chat, R.id.tv_yiwei, R.id.v_center
            , R.id.tv_word_03, R.id.tv_word_07, R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                // Shows the share board and hides the chat card at once, without the slide
                // animation.
                llShareBoard.setVisibility(View.VISIBLE);
                cvChat.setVisibility(View.GONE);
                break;
            case R.id.btn_download_single:
                llShareBoard.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_chat:
            case R.id.iv_avatar:
                // 获取HR信息，弹窗详情
                getHRInfo();
                break;
            case R.id.tv_word_03:
                // 上传云端
                upload2Resume(0);
                break;
            case R.id.tv_word_07:
                // 上传云端
                upload2Resume(1);
                break;
            case R.id.tv_yiwei:
                // 打开推送页面
                FileBean file = new FileBean();
                if (mResume != null) {
                    file.setFileId(mResume.getOFileId());
                    file.setFileName(mResume.getFileName());
                    file.setFileUrl(mResume.getFileUrl());
                    Intent intent2 = new Intent(this, PushActivity.class);
                    intent2.putExtra("file", file);
                    startActivity(intent2);
                } else if (mResumeModel != null && mResumeModel.getFileList().size() > 0) {
                    ResumeModelResp.DataBean.FileListBean resumeModel = mResumeModel.getFileList().get(0);
                    file.setFileId(String.valueOf(resumeModel.getId()));
                    file.setFileName(resumeModel.getFileName());
                    file.setFileUrl(resumeModel.getFileUrl());
                    file.setFromResume(true);
                    Intent intent2 = new Intent(this, PushActivity.class);
                    intent2.putExtra("file", file);
                    startActivity(intent2);
                }
                break;
            case R.id.v_center:
                // A second tap within 500 ms does nothing. showChat hides the single download
                // button and hideChat shows it, so the button's visibility picks which way to
                // toggle the card.
                if (System.currentTimeMillis() - mLastClickTime > 500) {
                    mLastClickTime = System.currentTimeMillis();
                    if (btnDownloadSingle.getVisibility() == View.VISIBLE) {
                        showChat();
                    } else {
                        hideChat();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void downloadPdf() throws Exception {
        String pdfUrl;
        String fileName;

        // Template files win over mResume. The stored PDF path is relative and is appended to the
        // server base URL. A resume with an empty PDF path cannot be previewed.
        if (mResumeModel != null && mResumeModel.getFileList().size() > 0) {
            pdfUrl = ApiBase.SERVER_URL_DOT_NET + mResumeModel.getFileList().get(0).getFilePdfUrl();
            fileName = mResumeModel.getFileList().get(0).getFileName();
        } else if (mResume != null && !TextUtils.isEmpty(mResume.getFilePdfurl())) {
            pdfUrl = ApiBase.SERVER_URL_DOT_NET + mResume.getFilePdfurl();
            fileName = mResume.getFileName();
        }
        else {
            showMsg("该文件暂不支持预览");
            return;
        }

        File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_PATH);
        // If the folder is missing and mkdirs fails, the method returns without a preview or a
        // message.
        if (downloadDir.exists() || downloadDir.mkdirs()) {
            // Word names are mapped to the PDF cache name by removing every space and swapping the
            // extension, e.g. "My CV.docx" becomes "MyCV.pdf". ".docx" fails the ".doc" test, so
            // it reaches the second branch. Other names are kept as they are, spaces included.
            if (fileName.endsWith(".doc")) {
                fileName = fileName.replace(" ", "").replace(".doc", ".pdf");
            }
            else if (fileName.endsWith(".docx")) {
                fileName = fileName.replace(" ", "").replace(".docx", ".pdf");
            }

            // 如果之前已经下载过pdf，直接打开而不下载
            File file = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_PATH + fileName);
            // A damaged cached file is caught later by previewPdf's error handler, which deletes
            // it and downloads again.
            if (file.exists() && file.isFile()) {
                previewPdf(file);
            } else {
                // 下载pdf
                pdfUrl = URLEncoder.encode(pdfUrl, "utf-8").replaceAll("\\+", "%20")
                        .replaceAll("%3A", ":").replaceAll("%2F", "/");

                OkHttpUtils
                        .get()
                        .tag(this)
                        .url(pdfUrl)
                        .build()
                        .execute(new FileCallBack(downloadDir.getPath(), fileName) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                progressBar.setVisibility(View.GONE);
                                showMsg("该模板不存在，请选择其他模板进行预览");
                                btnDownloadSingle.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                // On error, the bar is hidden as well, the missing-template
                                // message appears and the single download button is hidden.
                                previewPdf(response);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void inProgress(float progress, long total, int id) {
                                // progress is the downloaded fraction from 0 to 1, so 0.457 gives
                                // 45. The bar is made visible on the first progress callback.
                                int currentProgress = (int) (progress * 100);
                                if (progressBar.getVisibility() != View.VISIBLE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                                progressBar.setProgress(currentProgress);
                            }
                        });
            }
        }
    }

    /**
     * 预览pdf
     *
     * @param file 文件
     */
    private void previewPdf(final File file) {
        // Opens at the first page and reports page changes to onPageChanged. A load failure, such
        // as a damaged cached file, hides the single download button and asks whether to download
        // again. Confirming deletes the file, so downloadFile no longer finds a cached copy and
        // fetches it afresh.
        pdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange(this)
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        btnDownloadSingle.setVisibility(View.GONE);
                        new YDConfirmDialog()
                                .title("本地缓存文件已损坏，是否重新下载？")
                                .show(getSupportFragmentManager())
                                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void ok() {
                                        file.delete();
                                        downloadFile();
                                    }
                                });
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {

                    }
                })
                .load();

        // Scrolling reported by ResumePdfView drives the chat card through showChat and hideChat.
        pdfView.setOnPdfviewScrollListener(new ResumePdfView.OnPdfviewScrollListener() {
            @Override
            public void show() {
                showChat();
            }

            @Override
            public void hide() {
                hideChat();
            }
        });
    }

    /**
     * 按版本下载到简历中心
     *
     * @param position 0为3版 1为7版
     */
    private void upload2Resume(int position) {
        String suffix;
        String destSuffix;

        if (position == 0) {
            destSuffix = ".doc";
        } else {
            destSuffix = ".docx";
        }

        String url = null;
        if (mResume != null) {
            // The resume's extension, dot included, must equal the chosen one exactly, case
            // included. "cv.docx" with position 1 passes, but "cv.DOCX" or "cv.doc" does not. A
            // name with no dot gives an empty suffix and is rejected. The id string is parsed to
            // an int for the request.
            int dotIndex = mResume.getFileName().lastIndexOf(".");
            suffix = dotIndex >= 0 ? mResume.getFileName().substring(dotIndex) : "";
            if (!TextUtils.equals(destSuffix, suffix)) {
                showMsg("请选择其它版本下载");
                return;
            }
            url = ApiResume.downloadResume(Integer.parseInt(mResume.getOFileId()), mResume.getFileUrl(),
                    suffix, mResume.getFileName(), mResume.getFile_size(), mResume.getFile_pagecount(), mResume.getFilePdfurl());
        } else if (mResumeModel != null) {
            ResumeModelResp.DataBean.FileListBean resumeModel = null;
            List<ResumeModelResp.DataBean.FileListBean> list = mResumeModel.getFileList();
            // Keeps the last file whose extension equals the chosen suffix, so ExtendName must
            // include the dot, as in ".doc". If none matches, the user is asked to pick the other
            // version.
            for (ResumeModelResp.DataBean.FileListBean file : list) {
                suffix = file.getExtendName();
                if (TextUtils.equals(destSuffix, suffix)) {
                    resumeModel = file;
                }
            }
            if (resumeModel == null) {
                showMsg("请选择其它版本下载");
                return;
            }
            url = ApiResume.downloadResume(resumeModel.getId(), resumeModel.getFileUrl(),
                    resumeModel.getExtendName(), resumeModel.getFileName(), resumeModel.getFileSize(), resumeModel.getPageCount(),
                    resumeModel.getFilePdfUrl());
        }

        // url stays null when neither source is set, which gives the same prompt.
        if (TextUtils.isEmpty(url)) {
            showMsg("请选择其它版本下载");
        } else {
            showProgress();
            OkHttpUtils
                    .get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideProgress();
                            showMsg("上传失败啦，再试一次吧");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideProgress();
                            CommonResponse resp = parseJson(response, CommonResponse.class);
                            // Success needs a parsed body with result true. Otherwise the server's
                            // message is shown, or the generic failure text if the body did not
                            // parse.
                            if (resp != null && resp.isResult()) {
                                 showMsgDialog("保存成功\n请登录网页端www.print.example“我的文件”下载编辑");
                            } else {
                                showMsg(resp != null ? resp.getMsg() : "上传失败啦，再试一次吧");
                            }
                        }
                    });
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // page is zero-based, so the first of three pages is formatted into R.string.indicator as
        // 1 and 3.
        String indicator = getString(R.string.indicator, page + 1, pageCount);
        tvIndicator.setVisibility(View.VISIBLE);
        tvIndicator.setText(indicator);
    }

    private void showChat() {
        // mIsVisible makes repeated calls no-ops, so scroll events that arrive while the card is
        // shown do not restart the slide. The animation runs over 500 ms from the current offset
        // plus the card height to 0. With offset 0 and height 120 px, the card slides from 120 to
        // 0, up into place.
        if (!mIsVisible) {
            mIsVisible = true;
            cvChat.setVisibility(View.VISIBLE);
            int cardHeight = cvChat.getHeight();
            ObjectAnimator translationUp = ObjectAnimator.ofFloat(cvChat, "translationY",
                    cvChat.getTranslationY() + cardHeight, 0F);
            translationUp.setInterpolator(new DecelerateInterpolator());
            translationUp.setDuration(500);
            translationUp.start();

            btnDownloadSingle.setVisibility(View.GONE);
            llShareBoard.setVisibility(View.GONE);
        }
    }

    private void hideChat() {
        // Slides from 0 down to the current offset plus the card height. After showChat the offset
        // is 0, so a 120 px card ends 120 px below its place. The card stays VISIBLE and is only
        // moved; the single download button comes back and the share board closes.
        if (mIsVisible) {
            mIsVisible = false;
            int cardHeight = cvChat.getHeight();
            ObjectAnimator translationUp = ObjectAnimator.ofFloat(cvChat, "translationY",
                    0F, cvChat.getTranslationY() + cardHeight);
            translationUp.setInterpolator(new DecelerateInterpolator());
            translationUp.setDuration(500);
            translationUp.start();

            btnDownloadSingle.setVisibility(View.VISIBLE);
            llShareBoard.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出HR信息框，可聊天
     *
     * @param userId    用户id
     * @param sex       用户性别
     * @param nick      用户昵称
     * @param headImg   用户头像
     */
    private void showChatDialog(int userId, int sex, String nick, String headImg) {
        // The HR contact is shown through the friend-info dialog. The user id is turned into a
        // string, and the school field is filled with a fixed title text instead of a school.
        FriendBean friend = new FriendBean();
        friend.setUserId(String.valueOf(userId));
        friend.setSexValue(sex);
        friend.setNick(nick);
        friend.setAvatarUrl(headImg);
        friend.setSchool("资深人力专家");

        new YDFriendInfoDialog()
                .setContext(this)
                .show(getSupportFragmentManager(), friend);
    }

    /**
     * 获取HR信息
     */
    private void getHRInfo() {
        showProgress();
        String url = ApiResume.getHRInfo();

        // Tagged, so onDestroy cancels it. Failures only hide the progress dialog.
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        HRInfoResp resp = parseJson(response, HRInfoResp.class);
                        // The dialog opens only when the response parses, reports success and
                        // carries data. Otherwise the user sees nothing besides the progress
                        // dialog closing.
                        if (resp != null && resp.isResult()) {
                            if (resp.getData () != null) {
                                HRInfoResp.DataBean info = resp.getData();
                                showChatDialog(info.getUserId(), info.getSex(), info.getUserNick(),
                                        info.getUserHeaderImg ());
                            }
                        }
                    }
                });
    }
}
