/*
 * Shows one job posting fetched from the server and lets the user deliver a resume to it,
 * subscribe or unsubscribe, open the company page, or share the posting through the Umeng share
 * SDK. onCreate checks the network and then sends two independent requests: one for the job
 * details, which setJobInformation renders, and one for the user's resume count. The job response
 * is kept in mEmJobBean, and the flags subscribe and deliver are copied from it. The click
 * handlers read that shared state to choose between subscribing and unsubscribing, and to decide
 * whether a delivery may be sent. Sharing is split into two steps: a tap on the share button
 * builds mWeb and shows a bottom-sheet dialog, and a tap on a dialog item sends mWeb to the chosen
 * platform.
 */
package com.norbetro.print.ui.employment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norbetro.print.bean.empolyment.EmCommonBean;
import com.norbetro.print.bean.empolyment.EmJobBean;
import com.norbetro.print.bean.empolyment.EmPostBean;
import com.norbetro.print.bean.empolyment.EmReSubscribeBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.employment.EmUtil;
import com.norbetro.print.view.manager.EmScrollView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.resume.ResumeCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * class: 职位描述
 */

public class JobDetailActivity extends BaseActivity implements View.OnClickListener, UMShareListener {
    private static final String TAG = "JobDetailActivity";
    /**
     * The bound views below stay null until ButterKnife.bind runs in onCreate, so no method that
     * touches them may run before that.
     */
    @BindView(R.id.tv_no_net_details)
    TextView mTvNoNetDetails;
    @BindView(R.id.btn_back_job_detail)
    ImageView mBtnBackJobDetail;
    @BindView(R.id.iv_urgent_detail)
    ImageView mIvUrgentDetail;
    @BindView(R.id.iv_formal_detail)
    ImageView mIvFormalDetail;
    @BindView(R.id.tv_job_name_detail)
    TextView mTvJobNameDetail;
    @BindView(R.id.tv_create_time_detail)
    TextView mTvCreateTimeDetail;
    @BindView(R.id.tv_salary_detail)
    TextView mTvSalaryDetail;
    @BindView(R.id.tv_visitors_detail)
    TextView mTvVisitorsDetail;
    @BindView(R.id.tv_company_name_detail)
    TextView mTvCompanyNameDetail;
    @BindView(R.id.tv_job_name_next_detail)
    TextView mTvJobNameNextDetail;
    @BindView(R.id.tv_employee_num)
    TextView mTvEmployeeNum;
    @BindView(R.id.tv_academic_detail)
    TextView mTvAcademicDetail;
    @BindView(R.id.tv_workdays_detail)
    TextView mTvWorkdaysDetail;
    @BindView(R.id.tv_internship_detail)
    TextView mTvInternshipDetail;
    @BindView(R.id.tv_end_time_detail)
    TextView mTvEndTimeDetail;
    @BindView(R.id.tv_company_address_detail)
    TextView mTvCompanyAddressDetail;
    @BindView(R.id.tv_welfare_detail)
    TextView mTvWelfareDetail;
    @BindView(R.id.tv_content_first)
    TextView mTvContentFirst;
    @BindView(R.id.tv_deliver_detail)
    TextView mTvDeliverDetail;
    @BindView(R.id.tv_subscribe_detail)
    TextView mTvSubscribeDetail;
    @BindView(R.id.tv_share_job)
    TextView mTvShareJob;
    @BindView(R.id.sv_job_detail)
    EmScrollView mSvJobDetail;
    @BindView(R.id.lila_bottom_title)
    LinearLayout mLilaBottomTitle;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.rela_title)
    RelativeLayout mRelaTitle;
    @BindView(R.id.tv_create_resume)
    TextView mTvCreateResume;
    @BindView(R.id.tv_think_more)
    TextView mTvThinkMore;
    @BindView(R.id.rela_no_resume)
    RelativeLayout mRelaNoResume;
    @BindView(R.id.tv_location_employment)
    TextView mTvLocationEmployment;
    @BindView(R.id.iv_company_detail)
    ImageView mIvCompanyDetail;
    @BindView(R.id.rela_company_detail)
    RelativeLayout mRelaCompanyDetail;
    @BindView(R.id.tv_received_count)
    TextView mTvReceivedCount;
    @BindView(R.id.tv_salary_type)
    TextView tvSalaryType;
    @BindView(R.id.tv_online_detail)
    TextView mTvOnlineDetail;
    /**
     * Holds the latest job-detail response, which loadJobInformation sets first and the refresh
     * inside subscribeJob replaces; the click handlers treat null data as meaning nothing is
     * loaded yet.
     */
    private EmJobBean mEmJobBean;
    /**
     * Holds the value of the "jobId" intent extra, or -1 when that extra is absent, and is used
     * both for the detail request and for the share URL.
     */
    private int jobId;
    /**
     * A value of 0 means the job is not subscribed, and any other value sends a tap on the
     * subscribe button to unsubscribeJob; it is copied from the job data's subscribe field.
     */
    private int subscribe;
    /**
     * Stays 0 until loadResumeCount succeeds; a value of 0 makes the deliver button show the
     * no-resume panel instead of sending a delivery.
     */
    private int resumeCount;
    /**
     * A value of 0 means not yet delivered, and deliverJob sets it to 1 once the server accepts a
     * delivery.
     */
    private int deliver;
    private EmCommonBean mEmCommonBean;
    private EmReSubscribeBean mEmReSubscribeBean;
    private View mShareView;
    private BottomSheetDialog dialog;
    private TextView tvWeChat;
    private TextView tvWeChatCircle;
    private TextView tvQQ;
    private TextView tvQQCircle;
    /**
     * Holds the share payload that the share-button tap builds and that every share target in
     * onClick sends.
     */
    private UMWeb mWeb;
    private Bitmap mBitmap;
    private UMImage mUmImage;

    /**
     * setContentView must run before ButterKnife.bind so the bound views exist; with no network,
     * neither request is sent and only a message is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        ButterKnife.bind(this);
        if (checkNetWork()) {//判断网络是否连接
            loadJobInformation();//加载职位信息,设置职位界面
            loadResumeCount();//加载简历数量
        } else {
            showMsg("网络连接异常");
        }
    }

    private boolean checkNetWork() {

        return Tools.checkNetWorkState(this);
    }

    /**
     * Sends a request for the resume count and, when the result flag is true, stores the data
     * value in resumeCount; otherwise it shows the server's message and leaves resumeCount at its
     * previous value.
     */
    private void loadResumeCount() {
        getRequest(Urls.getResumeCount(), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mEmCommonBean = parseJson(response, EmCommonBean.class);
                if (mEmCommonBean.isResult()) {
                    resumeCount = mEmCommonBean.getData();
                    Log.e(TAG, "onResponse: "+resumeCount );
                } else {
                    showMsg(mEmCommonBean.getMsg());
                }
            }
        });
    }


    /**
     * Shows the progress indicator, fetches the details for jobId, and on success fills the screen
     * through setJobInformation.
     */
    private void loadJobInformation() {//加载职位信息
        showProgress();
        // A jobId of -1 means the intent carried no id, so no request is sent.
        if (jobId != -1) {
            getRequest(Urls.emJobInformation(jobId), this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    mEmJobBean = parseJson(response, EmJobBean.class);
                    if (mEmJobBean.isResult()) {
                        // mTvNoNetDetails is hidden only when the result flag is true and data is
                        // present; a true result with null data leaves the screen as it is.
                        if (mEmJobBean.getData() != null) {
                            setJobInformation();
                            mTvNoNetDetails.setVisibility(View.GONE);
                        }
                    } else {
                        showMsg(mEmJobBean.getMsg());
                    }
                    // Runs for both the success and the failure branch of the response.
                    hideProgress();
                }
            });
        }
    }

    /**
     * Copies the fields of the loaded job into the views and stores its subscribe and deliver
     * values for the click handlers.
     */
    private void setJobInformation() {//设置界面
        EmJobBean.DataBean dataBean = mEmJobBean.getData();
        mTvJobNameDetail.setText(dataBean.getJobname());
        // A value of 2 marks the job as urgent, and likewise for formal below; these views are
        // only ever made visible here, never hidden.
        if (dataBean.getIsurgent() == 2) {
            mIvUrgentDetail.setVisibility(View.VISIBLE);
        }
        if (dataBean.getIsformal() == 2) {
            mIvFormalDetail.setVisibility(View.VISIBLE);
        }
        mTvCreateTimeDetail.setText("发布时间：" + TimeUtil.getJobCreatTime(dataBean.getCreatetime()));

        // Salary type 1 shows salaryText. Type 2 shows salaryText when salaryisdefined is 0, and
        // salarystart followed by salaryTypeText when it is 1; for example, 150 and T give
        // "¥150T". Any other combination leaves the view unchanged.
        if (dataBean.getSalaryType()==1){
            mTvSalaryDetail.setText("¥"+dataBean.getSalaryText());
        }else if (dataBean.getSalaryType()==2){
            if (dataBean.getSalaryisdefined()==0){
                mTvSalaryDetail.setText("¥"+dataBean.getSalaryText());
            }else if (dataBean.getSalaryisdefined()==1){
                mTvSalaryDetail.setText("¥"+dataBean.getSalarystart()+dataBean.getSalaryTypeText());
            }
        }

        mTvLocationEmployment.setText(dataBean.getCityName());
        // Prefixing "" turns the int into a string; TextView.setText(int) would instead treat the
        // number as a resource id.
        mTvVisitorsDetail.setText(""+dataBean.getVisitors());
        mTvReceivedCount.setText(""+dataBean.getReceivedCount());

        if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
            Glide.with(this).load(dataBean.getAvatarUrl()).into(mIvCompanyDetail);
        }
        mTvCompanyNameDetail.setText(dataBean.getCompanyName());

        mTvJobNameNextDetail.setText("职位类型: " + dataBean.getPositionName());
        mTvEmployeeNum.setText("招聘人数: " + dataBean.getEmployeecount());
        mTvAcademicDetail.setText(EmUtil.getAcademicStr(dataBean.getAcademic()));
        mTvInternshipDetail.setText("实习期限: " + EmUtil.getInternship(dataBean.getInternship()));
        mTvWorkdaysDetail.setText("工作天数: " + EmUtil.getWorkdaysStr(dataBean.getWorkdays()));
        mTvEndTimeDetail.setText("截止日期: " + EmUtil.getEndTimeStr(dataBean.getIslangtimeok(), dataBean.getEndtime()));
        mTvCompanyAddressDetail.setText(dataBean.getAddress());
        mTvWelfareDetail.setText(dataBean.getWelfare());
        mTvContentFirst.setText(dataBean.getContent());
        subscribe = dataBean.getSubscribe();
        // A delivered job shows "已投递" and has its button disabled, so the deliver case in
        // onViewClicked is not reached for it.
        if (dataBean.getDeliver() > 0) {
            mTvDeliverDetail.setText("已投递");
            mTvDeliverDetail.setBackgroundColor(getResources().getColor(R.color.blue_btn_click));
            mTvDeliverDetail.setEnabled(false);
        }
        deliver = dataBean.getDeliver();
        if (dataBean.getSubscribe() > 0) {
            mTvSubscribeDetail.setText("已订阅");
            mTvSubscribeDetail.setBackgroundColor(getResources().getColor(R.color.blue_btn_click));
        }
        // setNotOnLine runs last so its labels and disabled state override the delivered and
        // subscribed styling set above.
        if (dataBean.getOnline() == 1) setNotOnLine();
    }

    /**
     * Marks the job as offline: it shows the offline notice and greys out both action buttons with
     * "unavailable" labels.
     */
    private void setNotOnLine() {
        mTvOnlineDetail.setVisibility(View.VISIBLE);
        mTvSubscribeDetail.setText("不可订阅");
        mTvSubscribeDetail.setTextColor(getResources().getColor(R.color.text_color_content_white));
        mTvSubscribeDetail.setBackgroundColor(getResources().getColor(R.color.line_color_title_bottom));
        mTvDeliverDetail.setText("不可投递");
        mTvDeliverDetail.setTextColor(getResources().getColor(R.color.text_color_content_white));
        mTvDeliverDetail.setBackgroundColor(getResources().getColor(R.color.line_color_title_bottom));
        // Disabling both buttons stops their taps from reaching onViewClicked, so no delivery or
        // subscription request can start for an offline job.
        mTvDeliverDetail.setEnabled(false);
        mTvSubscribeDetail.setEnabled(false);
    }

    /**
     * Only reads the id here; the request that uses it is sent from loadJobInformation.
     */
    @Override
    protected void handleIntent(Intent intent) {
        jobId = intent.getIntExtra("jobId", -1);
    }

    /**
     * A single handler for every ButterKnife-bound click, dispatched by view id.
     */
    @OnClick({R.id.tv_deliver_detail, R.id.tv_share_job, R.id.tv_subscribe_detail, R.id.tv_create_resume, R.id.tv_think_more, R.id.btn_back_job_detail, R.id.rela_company_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_job_detail:
                finish();
                break;
            case R.id.rela_company_detail:
                // The company page needs the company id from the loaded job, so a tap before the
                // details arrive does nothing.
                if (mEmJobBean == null || mEmJobBean.getData() == null) break;
                Intent toCompany = new Intent(this, CompanyDetailsActivity.class);
                toCompany.putExtra("companyId", mEmJobBean.getData().getCompanyId());
                startActivity(toCompany);
                break;
            // Hides the no-resume panel, opens the resume center, and closes this screen.
            case R.id.tv_create_resume:
                Intent toResume = new Intent(this, ResumeCenterActivity.class);
                mRelaNoResume.setVisibility(View.GONE);
                startActivity(toResume);
                finish();
                break;
            case R.id.tv_think_more:
                mRelaNoResume.setVisibility(View.GONE);
                break;
            case R.id.tv_deliver_detail:
                UMStatsService.functionStats(this, "job_deliverresume");
                // resumeCount stays 0 until loadResumeCount answers. A tap before that answer
                // arrives, or with no network at start, shows the no-resume panel even if resumes
                // exist.
                if (resumeCount == 0) {
                    mRelaNoResume.setVisibility(View.VISIBLE);
                } else {
                    // The button is disabled right away so that repeated taps cannot send a second
                    // delivery while one is pending; deliverJob enables it again only if the
                    // server rejects the delivery.
                    if (deliver == 0 && mEmJobBean != null && mEmJobBean.getData() != null) {//还未投递
                        deliverJob();//投递简历
                        mTvDeliverDetail.setEnabled(false);
                    }
                }
                break;

            case R.id.tv_share_job:
                UMStatsService.functionStats(this, "job_sharejob");
                // Sharing needs the job name and company from the loaded data, so nothing happens
                // before they arrive.
                if (mEmJobBean == null || mEmJobBean.getData() == null) break;
                // The dialog is shown before mWeb is assigned below; that is harmless because its
                // item clicks are delivered later on the main thread, after this method returns.
                initShareView();
                String shareUrl = UrlsDotNet.shareJob(jobId);
                mWeb = new UMWeb(shareUrl);
                mWeb.setTitle(mEmJobBean.getData().getJobname());
                mWeb.setDescription(mEmJobBean.getData().getCompanyName());
                // A default logo is used as the thumbnail only when the job has no avatar URL;
                // otherwise the web payload carries no thumbnail.
                if (TextUtils.isEmpty(mEmJobBean.getData().getAvatarUrl())) {
                    mUmImage = new UMImage(this, R.drawable.ic_share_logo);
                    mWeb.setThumb(mUmImage);
                }
                break;
            case R.id.tv_subscribe_detail:
                UMStatsService.functionStats(this, "job_subscribe");
                // The branch is chosen from the cached subscribe field, not from the button label.
                if (subscribe == 0) {//还未订阅//得到订阅id
                    subscribeJob();

                } else {//已订阅，取消订阅
                    unsubscribeJob();
                }
                break;
        }
    }

    /**
     * Inflates a fresh share layout and a new BottomSheetDialog on every call, and registers this
     * activity as the click listener of the four platform items so that onClick handles them.
     */
    private void initShareView() {
        mShareView = LayoutInflater.from(this).inflate(R.layout.dialog_em_share, null);
        tvWeChat = (TextView) mShareView.findViewById(R.id.tvWeChat_em);
        tvWeChat.setOnClickListener(this);
        tvWeChatCircle = (TextView) mShareView.findViewById(R.id.tvWXCircle_em);
        tvWeChatCircle.setOnClickListener(this);
        tvQQ = (TextView) mShareView.findViewById(R.id.tvQQ_em);
        tvQQ.setOnClickListener(this);
        tvQQCircle = (TextView) mShareView.findViewById(R.id.tvQQCircle_em);
        tvQQCircle.setOnClickListener(this);
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(mShareView);
        dialog.show();
    }


    private void reDeliverJob() {
        mTvDeliverDetail.setText("投递简历");
        mTvDeliverDetail.setBackgroundColor(getResources().getColor(R.color.blue_btn_normal));
        deliver = 0;
    }

    /**
     * Sends the job id and company id. On success it shows "已投递" and sets deliver to 1, leaving
     * the button disabled. On failure it shows the server message and enables the button again so
     * the user can retry.
     */
    private void deliverJob() {//投递简历
        if (mEmJobBean != null) {
            getRequest(Urls.deliverJob(mEmJobBean.getData().getId(),
                    mEmJobBean.getData().getCompanyId()), this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    EmCommonBean emCommonBean = parseJson(response, EmCommonBean.class);
                    if (emCommonBean.isResult()) {
                        showMsg("投递成功");
                        mTvDeliverDetail.setText("已投递");
                        mTvDeliverDetail.setBackgroundColor(getResources().getColor(R.color.blue_btn_click));
                        deliver = 1;
                    } else {
                        showMsg(emCommonBean.getMsg());
                        mTvDeliverDetail.setEnabled(true);
                    }
                }
            });
        }

    }

    /**
     * On success it restores the "订阅" label and normal colour, resets subscribe to 0, and posts an
     * EmPostBean(true) on the default EventBus for any registered subscribers.
     */
    private void unsubscribeJob() {//取消订阅
        List<Integer> subscribeIds = new ArrayList<Integer>();
        // The list named subscribeIds is filled with the subscribe value from the loaded job, so the
        // unsubscribe call sends that stored value rather than the job's own id.
        subscribeIds.add(mEmJobBean.getData().getSubscribe());
        getRequest(Urls.reSubscribeJob(subscribeIds), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mEmReSubscribeBean = parseJson(response, EmReSubscribeBean.class);
                if (mEmReSubscribeBean.isResult()) {
                    mTvSubscribeDetail.setText("订阅");
                    mTvSubscribeDetail.setBackgroundColor(getResources().getColor(R.color.blue_btn_normal));
                    subscribe = 0;
                    EventBus.getDefault().post(new EmPostBean(true));
                    showMsg("取消成功");
                } else {
                    showMsg(mEmReSubscribeBean.getMsg());
                }
            }


        });
    }

    /**
     * On success it marks the button as subscribed and then fetches the job details again, because
     * the new subscribe value that unsubscribeJob needs only comes back from that detail response.
     */
    private void subscribeJob() {//订阅
        if (mEmJobBean != null) {
            if (mEmJobBean.getData() != null) {
                getRequest(Urls.subscribeJob(mEmJobBean.getData().getCompanyId(),
                        mEmJobBean.getData().getId()), this, new BasePresenterImpl.OnStringResponse() {
                    @Override
                    public void onResponse(String response) {
                        EmCommonBean emReSubscribeBean = new EmCommonBean();
                        emReSubscribeBean = parseJson(response, EmCommonBean.class);
                        if (emReSubscribeBean.isResult()) {
                            showMsg("订阅成功");
                            mTvSubscribeDetail.setText("已订阅");
                            mTvSubscribeDetail.setBackgroundColor(getResources().getColor(R.color.blue_btn_click));
                            // The button stays disabled until the refresh answers, since subscribe
                            // still holds 0 here and a tap would take the subscribe branch again.
                            mTvSubscribeDetail.setEnabled(false);
                            //重新获取订阅id
                            getRequest(Urls.emJobInformation(jobId), this, new BasePresenterImpl.OnStringResponse() {
                                @Override
                                public void onResponse(String response) {
                                    // The button is enabled again on any refresh response, but
                                    // subscribe and mEmJobBean's data are only updated from a
                                    // successful result with data.
                                    mTvSubscribeDetail.setEnabled(true);
                                    mEmJobBean = parseJson(response, EmJobBean.class);
                                    if (mEmJobBean.isResult()) {
                                        if (mEmJobBean.getData() != null) {
                                            subscribe = mEmJobBean.getData().getSubscribe();
                                        }
                                    }
                                }
                            });
                        } else {
                            showMsg(emReSubscribeBean.getMsg());
                        }
                    }
                });
            }

        }
    }

    /**
     * Handles the items of the share dialog. Each item shares mWeb to its platform with this
     * activity as the callback, then dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvWeChat_em:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).
                        withMedia(mWeb)
                        .setCallback(this)
                        .share();
                dialog.dismiss();
                break;
            case R.id.tvWXCircle_em:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(mWeb)
                        .setCallback(this)
                        .share();
                dialog.dismiss();
                break;
            case R.id.tvQQCircle_em:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(mWeb)
                        .setCallback(this)
                        .share();
                dialog.dismiss();
                break;
            case R.id.tvQQ_em:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(mWeb)
                        .setCallback(this)
                        .share();
                dialog.dismiss();
                break;
        }
    }

    /**
     * Left empty, so nothing is shown when a share starts or is cancelled.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Called through setCallback(this) when the share SDK reports success; onError below reports a
     * failure.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showMsg("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showMsg("分享失败请重试");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Forwards every activity result to UMShareAPI so that the share SDK receives what the
     * platform apps return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
