/*
 * Shows who will receive a pushed file and sends the push request once the user confirms. The
 * receiver's nickname, avatar path, phone number, the file id and the resume flag come from intent
 * extras that PushActivity sets after the receiver's account has been looked up. Pressing push
 * sends a GET request built from those values plus the signed-in user's id. On a reply whose ret
 * is 1 it records a stats event and goes back to MainActivity. Any other outcome only shows a
 * failure toast and leaves this screen open.
 */
package com.norbetro.print.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.bumptech.glide.Glide;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.component.CircleImg;
import com.norbetro.print.component.ShareDialog;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ConfirmPushAcitivty extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_portrait)
    CircleImg imgPortrait;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;

    /**
     * Read from the signed-in user at creation, not from the "userId" extra that PushActivity also
     * puts in the intent.
     */
    private String mUserId;
    private String mFileId;
    ShareDialog shareDialog;
    private String mRcvPhoneNum;
    /**
     * Sent to the server as an int flag: 1 when true, 0 when false or when the extra is absent.
     */
    private boolean mIsFromResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_push_acitivty);
        ButterKnife.bind(this);

        tvTitle.setText("文件推送");
        // These extra keys must match the ones PushActivity writes in isUserExist; a missing key
        // yields null.
        String rcvUserName = getIntent().getStringExtra("fileReceiverUserName");
        String rcvUserNickName = getIntent().getStringExtra("fileReceiverNickName");
        String rcvHeadImageUrl = getIntent().getStringExtra("fileReceiverHeadImage");
        mRcvPhoneNum = getIntent().getStringExtra("fileReceiverPhoneNumber");

        mIsFromResume = getIntent().getBooleanExtra("isFromResume", false);
        mFileId = getIntent().getStringExtra("fileId");
        mUserId = YDApplication.getUser_2().getUserId();

        // The avatar value is a path relative to the server, so it is prefixed with SERVER_URL
        // before Glide loads it.
        String url = UrlsDotNet.SERVER_URL + rcvHeadImageUrl;
        Glide.with(this).load(url).into(imgPortrait);
        tvNickName.setText(rcvUserNickName);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed only when it exists and is showing, so the dialog is not left attached to the
        // window of a destroyed activity.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void push() {
        showProgress();
        String url = UrlsDotNet.getPushFileUrl(mRcvPhoneNum, mUserId,
                mFileId, mIsFromResume ? 1 : 0);
        // The request is tagged with this activity. Both callbacks hide the progress indicator
        // first, so it is cleared whatever the outcome.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                Tools.makeToast(ConfirmPushAcitivty.this, R.string.push_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                DotNetResponse dotNetResponse = parseJson(response, DotNetResponse.class);
                // A reply that fails to parse (null) or carries a ret other than 1 takes the
                // failure branch; only ret equal to 1 counts as success.
                if (dotNetResponse != null && dotNetResponse.getRet() == 1) {
                    returnToMyFile();
                    UMStatsService.functionStats(ConfirmPushAcitivty.this, "shareToSolleDor");
                } else {
                    Tools.makeToast(ConfirmPushAcitivty.this, R.string.push_failed);
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_push})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_push:
                push();
                break;
        }
    }

    /**
     * Shows the success toast, then opens MainActivity with "currentIndex" set to 1.
     */
    private void returnToMyFile() {
        Tools.makeToast(this, "推送成功");
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("currentIndex", 1);
        // CLEAR_TOP finishes the activities stacked above an existing MainActivity, so this screen
        // and PushActivity are closed too without an explicit finish().
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
}
