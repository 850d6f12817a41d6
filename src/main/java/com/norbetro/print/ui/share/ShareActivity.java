/*
 * Shows the invite-friends screen. On creation it fires two requests through getRequest: one for
 * the reward rules that fill the award-details text, and one for the account's own invitation
 * count and earnings that fill the earn and invitation texts. The share button requests a share
 * code, turns it into a link and opens YDShareDialog with a title, text and logo image. The rules
 * button opens WebviewActivity on the agreement page. The two startup requests run independently,
 * so either text may be filled first.
 */
package com.norbetro.print.ui.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.umeng.socialize.media.UMImage;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.share.MyShareReward;
import com.norbetro.print.bean.share.ShareReward;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

/**
 * Description：我的分享界面
 */

public class ShareActivity extends BaseActivity {

    private Context mContext = this;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_award_details)
    TextView tvAwardDetails;

    @BindView(R.id.textEarn)
    TextView tvEarn;

    @BindView(R.id.textInvitation)
    TextView tvInvitation;

    /**
     * No intent extras are read; the screen needs no input from its caller.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Binding has to come before initResource, which writes tvTitle at once, and before any
        // response callback reaches the other bound text views.
        ButterKnife.bind(this);
        initResource();
        getReward();
        getMyReward();
    }

    private void initResource() {
        tvTitle.setText("邀请好友");
    }

    /**
     * 请求奖励信息
     */
    private void getReward() {
        // The progress indicator shown here is hidden at the start of the callback, whatever the
        // response holds.
        showProgress();
        String url = UrlsDotNet.getRewardUrl();
        this.getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                ShareReward resp = parseJson(response, ShareReward.class);
                // Only a ret of 1 fills the award text; any other result or an unparsable body
                // leaves that text unchanged.
                if (resp != null && resp.getRet() == 1) {
                    initAwardDetails(resp.getData().getReglebi(), resp.getData().getReclebi());
                }
            }
        });

    }

    /**
     * 请求当前账户的邀请信息
     */
    private void getMyReward() {
        String url = Urls.getShareInfo();
        this.getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                MyShareReward resp = parseJson(response, MyShareReward.class);
                // A true result shows the server values, so a number of 3 becomes the string "3"
                // via String.valueOf; a null parse or a false result shows 0 for both texts
                // instead.
                if (resp != null && resp.isResult()) {
                    String num = String.valueOf(resp.getObj().getNumber());
                    String money = String.valueOf(resp.getObj().getRewardMoney());
                    // Argument order is count first and money second, matching
                    // setEarnAndInvitation.
                    setEarnAndInvitation(num,money);
                }else{
                    setEarnAndInvitation("0","0");
                }
            }
        });
    }

    /**
     * 请求分享码
     */
    private void getShareCode() {
        showProgress();
        final String url = UrlsDotNet.getMarketingCodeUrl();
        this.getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                DotNetResponse resp = parseJson(response, DotNetResponse.class);
                // Only a ret of 1 opens the dialog; data is read with getAsString and passed to
                // getShareUrl to build the link that is shared.
                if (resp != null && resp.getRet() == 1) {
                    String addr = UrlsDotNet.getShareUrl(resp.getData().getAsString());

                    // The share_title string carries one format slot that receives the current
                    // user's nickname.
                    String title = String.format(getString(R.string.share_title), YDApplication.getUser_2().getUserNick());
                    String content = getString(R.string.share_content);
                    UMImage image = new UMImage(ShareActivity.this, R.drawable.ic_share_logo);
                    YDShareDialog shareDialog = new YDShareDialog(ShareActivity.this);
                    shareDialog.setTitle(title)
                            .setContent(content)
                            .setShareUrl(addr)
                            .setImage(image)
                            .show();
                }
            }
        });
    }

    /**
     * The share_details_new format is filled with recAward alone, so a recAward of "5" appears in
     * its slot.
     */
    private void initAwardDetails(String regAward, String recAward) {
        String awardDetails = getResources().getString(R.string.share_details_new);
        String awardContent = String.format(awardDetails, recAward);
        tvAwardDetails.setText(awardContent);
    }

    private void setEarnAndInvitation (String num,String money){
        String earns = getResources().getString(R.string.share_earn);
        String earnContent = String.format(earns,money);
        tvEarn.setText(earnContent);

        String invitations = getResources().getString(R.string.share_invitation);
        String invitationContent = String.format(invitations,num);
        tvInvitation.setText(invitationContent);

    }

    /**
     * The back and share buttons first log a named usage event through UMStatsService and then
     * act. The rules entry logs nothing and passes the page title and address to WebviewActivity
     * under the extras title and mUrl.
     */
    @OnClick({R.id.btn_back,R.id.btn_share,R.id.active})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(ShareActivity.this, "recommend_back");
                finish();
                break;
            case R.id.btn_share:
                UMStatsService.functionStats(ShareActivity.this, "recommend_recommend");
                getShareCode();
                break;
            case R.id.active:
                //点击活动规则
                Intent intent = new Intent(ShareActivity.this, WebviewActivity.class);
                intent.putExtra("title", "活动规则");
                intent.putExtra("mUrl", ApiCommon.getShareAgreement());
                startActivity(intent);


                break;
        }
    }
}
