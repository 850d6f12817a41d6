/*
 * A bottom-sheet share picker. The setters collect a title, text, link and image, and show opens
 * the dialog_share layout in a separate BottomSheetDialog whose four buttons are bound back to
 * this object. A tap closes that sheet, maps the button to a social platform, passes the stored
 * values to ShareService and then records a usage event.
 */
package com.norbetro.print.view.base;

import android.content.Context;
import android.content.DialogInterface;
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
import com.norbetro.print.yinduoduo.R;

public class YDShareDialog extends BottomSheetDialog {
    private Context mContext;

    private String mTitle;
    private String mContent;
    private String mShareUrl;
    private UMImage mImage;

    @BindView(R.id.tvWeChat)
    TextView tvWeChat;
    @BindView(R.id.tvWXCircle)
    TextView tvWXCircle;
    @BindView(R.id.tvQQ)
    TextView tvQQ;
    @BindView(R.id.tvQQCircle)
    TextView tvQQCircle;

    public YDShareDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public YDShareDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.mContext = context;
    }

    protected YDShareDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * A String overload, so it stores the share title and leaves the dialog's window title
     * unchanged.
     */
    public YDShareDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public YDShareDialog setContent(String content) {
        this.mContent = content;
        return this;
    }

    public YDShareDialog setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
        return this;
    }

    public YDShareDialog setImage(UMImage image) {
        this.mImage = image;
        return this;
    }

    /**
     * This is the sheet that is actually displayed; show never calls the superclass, so this
     * object's own window stays hidden.
     */
    BottomSheetDialog dialog;

    @Override
    public void show() {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
            dialog = new BottomSheetDialog(mContext);
            dialog.setContentView(view);
            dialog.show();

            // Binding after inflation routes the button clicks to onClick here; if anything in
            // show fails, the exception is swallowed and nothing appears.
            ButterKnife.bind(this, view);
        } catch (Exception e) {

        }
    }

    @OnClick({R.id.tvWeChat, R.id.tvWXCircle, R.id.tvQQ, R.id.tvQQCircle})
    public void onClick(View view) {
        // Null until show has run.
        if (dialog != null) {
            dialog.dismiss();
        }

        switch (view.getId()) {
            case R.id.tvWeChat:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tvWXCircle:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tvQQ:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.tvQQCircle:
                // The QQ circle button maps to QZONE.
                shareTo(SHARE_MEDIA.QZONE);
                break;
        }
    }

    private void shareTo(SHARE_MEDIA shareMedia) {
        // A new ShareService is created for each tap, and any field that was never set is passed
        // on as null.
        ShareService shareService = new ShareService(mContext);
        shareService.shareTo(mTitle, mContent, mShareUrl, mImage, shareMedia);
        UMStatsService.functionStats(mContext, "shareToSNS");
    }
}
