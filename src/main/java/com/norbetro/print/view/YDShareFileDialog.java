/*
 * Shows a bottom sheet of share targets for one file and acts on the target the user taps. show()
 * inflates the sheet layout into a second, separately created BottomSheetDialog and binds this
 * object's views and click handler to that layout, so taps land in onClick, which first closes
 * that inner sheet. Four targets go through shareTo, which builds a title, fixed text, an icon
 * picked from the file name's extension and a share URL built from the file's URL, then hands them
 * to ShareService and records a stats event. The fifth target opens PushActivity with the file as
 * an extra. file(...) must be called before a share target is tapped, because shareTo dereferences
 * the file.
 */
package com.norbetro.print.view;

import android.annotation.SuppressLint;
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
import com.norbetro.print.ui.share.PushActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;

public class YDShareFileDialog extends BottomSheetDialog {

    /**
     * Every constructor sets this, because both the inner sheet and the intents started from
     * clicks need a Context.
     */
    private Context                   mContext;
    private FileBean                  file;
    @BindView(R.id.tvWeChat)
    TextView  tvWeChat;
    @BindView(R.id.tvWXCircle)
    TextView  tvWXCircle;
    @BindView(R.id.tvQQ)
    TextView  tvQQ;
    @BindView(R.id.tvQQCircle)
    TextView  tvQQCircle;
    @BindView(R.id.tvSolleDor)
    TextView  tvSolleDor;
    /**
     * The sheet that is actually displayed; it is null until show() runs, which is why onClick
     * checks it before dismissing.
     */
    BottomSheetDialog dialog;

    public YDShareFileDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public YDShareFileDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.mContext = context;
    }

    protected YDShareFileDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Returns this so a caller can chain file(...).show(); the file is only read later, when a
     * target is tapped.
     */
    public YDShareFileDialog file(FileBean fileBean) {
        this.file = fileBean;
        return this;
    }

    public void show(){

        // Inflated without a parent because setContentView on the inner sheet supplies the
        // container.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_files,null);
        dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(view);
        dialog.show();
        // Binding targets this object and happens only here, so the TextView fields and onClick
        // stay unset until show() is called.
        ButterKnife.bind(this, view);

    }

    @OnClick({R.id.tvWeChat, R.id.tvWXCircle, R.id.tvQQ, R.id.tvQQCircle, R.id.tvSolleDor})
    public void onClick(View view) {
        if (dialog != null) dialog.dismiss();
        switch (view.getId()) {
            case R.id.tvWeChat:
                // 分享到微信
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tvWXCircle:
                // 分享到朋友圈
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tvQQ:
                // 分享到QQ
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.tvQQCircle:
                // 分享到空间
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.tvSolleDor:
                // The whole FileBean travels as the "file" extra, which is the key PushActivity
                // must read it under.
                Intent intent = new Intent(mContext, PushActivity.class);
                intent.putExtra("file", file);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void shareTo(SHARE_MEDIA mem) {
        // Throws NullPointerException here if file(...) was never called.
        String title = "我向您分享了文件" + file.getFileName();
        String content = "-----来自印乐文件分享，点击打开";
        UMImage image  = getFileIcons(file.getFileName());
        String  url    = UrlsDotNet.getFileShareUrl(file.getFileUrl());
        ShareService shareService = new ShareService(mContext);
        shareService.shareTo(title, content, url, image , mem);
        UMStatsService.functionStats(mContext, "shareToSNS");
    }

    private UMImage getFileIcons(String name) {
        // The name is lowercased first, so "Report.DOCX" becomes "report.docx", fails the ".doc"
        // check, matches ".docx" and gets ic_doc.
        String    _name = name.toLowerCase();
        UMImage mUMImage;
        if (_name.endsWith(SUFFIX_DOC) || _name.endsWith(SUFFIX_DOCX)) {
            mUMImage = new UMImage(mContext, R.drawable.ic_doc);
        } else if (_name.endsWith(SUFFIX_XLS) || _name.endsWith(SUFFIX_XLSX)) {
            mUMImage = new UMImage(mContext, R.drawable.ic_xls);
        } else if (_name.endsWith(SUFFIX_PDF)) {
            mUMImage = new UMImage(mContext, R.drawable.ic_pdf);
        } else if (_name.endsWith(SUFFIX_PPT) || _name.endsWith(SUFFIX_PPTX)) {
            mUMImage = new UMImage(mContext, R.drawable.ic_ppt);
        } else {
            mUMImage = new UMImage(mContext, R.drawable.ic_doc);
        }
        return mUMImage;
    }

    private final static  String     SUFFIX_DOC     = ".doc";
    private final static  String     SUFFIX_DOCX    = ".docx";
    private final static  String     SUFFIX_PDF     = ".pdf";
    private final static  String     SUFFIX_XLS     = ".xls";
    private final static  String     SUFFIX_XLSX    = ".xlsx";
    private final static  String     SUFFIX_PPT     = ".ppt";
    private final static  String     SUFFIX_PPTX    = ".pptx";
}
