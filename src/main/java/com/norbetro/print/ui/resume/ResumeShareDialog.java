/*
 * Shows a bottom sheet of share targets for one resume file and routes each tap. Callers set the
 * file and, if needed, a listener, then call show. show builds a separate inner BottomSheetDialog
 * from dialog_resume_share and binds the click handlers to that view. Each tap first closes the
 * inner sheet. It then hands email and job to OnMailClickedListener, shares a link through
 * ShareService to one of three SHARE_MEDIA targets, or opens PushActivity with the file. The file
 * must be set before any share or push tap, because those read its name and URL.
 */
package com.norbetro.print.ui.resume;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.ShareService;
import cn.solledor.lib.service.umeng.UMStatsService;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.norbetro.print.bean.FileBean;
import com.norbetro.print.ui.print.CloudFileFragment;
import com.norbetro.print.ui.share.PushActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;

/**
 * 简历分享对话框
 */
public class ResumeShareDialog extends BottomSheetDialog {
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvQQ)
    TextView tvQQ;
    @BindView(R.id.tvWeChat)
    TextView tvWeChat;
    @BindView(R.id.tvWXCircle)
    TextView tvWXCircle;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvSolleDor)
    TextView tvSolleDor;
    /**
     * Context used for inflating, share icons, ShareService and starting PushActivity; every
     * constructor sets it.
     */
    private Context mContext;
    private CloudFileFragment mCloudFileFragment;

    /**
     * The sheet that is actually on screen; show creates a new one on each call, and onClick
     * dismisses it.
     */
    BottomSheetDialog dialog;

    private FileBean file;

    /**
     * Lower-case suffixes, compared with the lower-cased file name in getFileIcons.
     */
    private static final String SUFFIX_DOC = ".doc";
    private static final String SUFFIX_DOCX = ".docx";
    private static final String SUFFIX_PPT = ".ppt";
    private static final String SUFFIX_PPTX = ".pptx";
    private static final String SUFFIX_XLS = ".xls";
    private static final String SUFFIX_XLSX = ".xlsx";
    private static final String SUFFIX_PDF = ".pdf";

    public ResumeShareDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ResumeShareDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        mContext = context;
    }

    protected ResumeShareDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public ResumeShareDialog setCloudFileFragment(CloudFileFragment cloudFileFragment) {
        this.mCloudFileFragment = cloudFileFragment;
        return this;
    }

    /**
     * Stores the file that shareTo and the push action read; set it before either can be tapped.
     */
    public ResumeShareDialog file(FileBean file) {
        this.file = file;
        return this;
    }

    @Override
    public void show() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_resume_share, null);
        // The content goes into a new BottomSheetDialog, not this one, so this override never
        // shows this dialog's own window.
        dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(view);
        dialog.show();
        // Binding runs after show and fills this object's fields and @OnClick method with views
        // from the inner sheet.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.tvEmail, R.id.tvJob, R.id.tvQQ, R.id.tvWXCircle, R.id.tvWeChat, R.id.tvSolleDor})
    public void onClick(View view) {
        // Dismissing first means every choice closes the sheet before its action runs.
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (view.getId()) {
            case R.id.tvEmail:
                // 发邮箱
                if (onMailClickedListener != null) {
                    onMailClickedListener.onMailClicked();
                }
                break;
            case R.id.tvJob:
                // The job tap uses the mail listener's second callback. With no listener set, the
                // email and job taps only close the sheet.
                if (onMailClickedListener != null) {
                    onMailClickedListener.onJobClicked();
                }
                break;
            case R.id.tvQQ:
                // QQ
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.tvWXCircle:
                // 微信朋友圈
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tvWeChat:
                // 微信
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tvSolleDor:
                Intent intent = new Intent(mContext, PushActivity.class);
                // The whole FileBean is passed under the key file for PushActivity to read.
                intent.putExtra("file", file);
                mContext.startActivity(intent);
                break;
        }
    }

    private void shareTo(SHARE_MEDIA shareMedia) {
        // The title puts the file name after a fixed phrase. The link is built from the file's URL
        // through UrlsDotNet, and the icon matches the file's extension.
        String title = "我向您分享了文件" + file.getFileName();
        String summary = "-----来自印乐文件分享，点击打开";
        UMImage icons = this.getFileIcons(file.getFileName());
        String url = UrlsDotNet.getFileShareUrl(file.getFileUrl());

        ShareService shareService = new ShareService(mContext);
        shareService.shareTo(title, summary, url, icons, shareMedia);

        // Each share attempt is counted under the shareToSNS event, right after the share call.
        UMStatsService.functionStats(mContext, "shareToSNS");
    }

    private UMImage getFileIcons(String fileName) {
        // Lower-casing makes the suffix checks ignore case, so CV.DOCX matches .docx.
        String fileNameLower = fileName.toLowerCase();
        UMImage icons;
        if (fileNameLower.endsWith(SUFFIX_DOC) || fileNameLower.endsWith(SUFFIX_DOCX)) {
            icons = new UMImage(mContext, R.drawable.ic_doc);
        } else if (fileNameLower.endsWith(SUFFIX_XLS) || fileNameLower.endsWith(SUFFIX_XLSX)) {
            icons = new UMImage(mContext, R.drawable.ic_xls);
        } else if (fileNameLower.endsWith(SUFFIX_PDF)) {
            icons = new UMImage(mContext, R.drawable.ic_pdf);
        } else if (fileNameLower.endsWith(SUFFIX_PPT) || fileNameLower.endsWith(SUFFIX_PPTX)) {
            icons = new UMImage(mContext, R.drawable.ic_ppt);
        } else {
            // Names with no known suffix fall back to the document icon, so resume.txt gets
            // ic_doc.
            icons = new UMImage(mContext, R.drawable.ic_doc);
        }
        return icons;
    }

    // mail
    public interface OnMailClickedListener {
        void onMailClicked();

        void onJobClicked();
    }

    /**
     * Public and possibly null; onClick checks it before each call.
     */
    public OnMailClickedListener onMailClickedListener;

    public ResumeShareDialog setOnMailClickedListener(OnMailClickedListener onMailClickedListener) {
        this.onMailClickedListener = onMailClickedListener;
        return this;
    }
}
