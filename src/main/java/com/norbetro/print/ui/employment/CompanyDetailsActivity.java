/*
 * Displays one company's profile, identified by the companyId extra read in handleIntent(), with
 * two switchable panels: company details with an image banner and a subscribe button, and a list
 * of jobs the company is hiring for. onCreate() sets up the job adapter and sends the company-info
 * and hot-job requests at once, and each callback parses its own bean and fills its part of the
 * screen independently. The subscribe button toggles between subscribe and cancel requests,
 * tracked by the status field, and a successful cancel is announced over EventBus. The isClick
 * flag records which panel is visible, so a tap on the already selected tab is ignored.
 */
package com.norbetro.print.ui.employment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.norbetro.print.adapter.JobListAdapter;
import com.norbetro.print.bean.empolyment.EmCommonBean;
import com.norbetro.print.bean.empolyment.EmCompanyBean;
import com.norbetro.print.bean.empolyment.EmPostCompanyBean;
import com.norbetro.print.bean.empolyment.EmploymentFirstBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompanyDetailsActivity extends BaseActivity {

    private static final String TAG = "CompanyDetailsActivity";
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lila_company_top)
    LinearLayout mLilaCompanyTop;
    @BindView(R.id.tv_subscribe_company)
    TextView mTvSubscribeCompany;
    @BindView(R.id.banner_company)
    Banner mBannerCompany;
    @BindView(R.id.iv_logo_company)
    ImageView mIvLogoCompany;
    @BindView(R.id.tv_company_name_company)
    TextView mTvCompanyNameCompany;
    @BindView(R.id.tv_company_address)
    TextView mTvCompanyAddress;
    @BindView(R.id.tv_company_synopsis_title)
    TextView mTvCompanySynopsisTitle;
    @BindView(R.id.tv_content_company)
    TextView mTvContentCompany;
    @BindView(R.id.tv_company_job_hot)
    TextView mTvCompanyJobHot;
    @BindView(R.id.tv_line_company_job)
    TextView mTvLineCompanyJob;
    @BindView(R.id.tv_company_information)
    TextView mTvCompanyInformation;
    @BindView(R.id.tv_line_company_information)
    TextView mTvLineCompanyInformation;
    @BindView(R.id.rela_company_hot_job)
    RelativeLayout mRelaCompanyHotJob;
    @BindView(R.id.rela_company_information)
    RelativeLayout mRelaCompanyInformation;
    @BindView(R.id.list_employment_company)
    YDVerticalRecycleView rvJobList;
    @BindView(R.id.tv_not_hot_job)
    TextView mTvNotHotJob;//暂无热招职位
    @BindView(R.id.rela_show_hot_job)
    RelativeLayout mRelaShowHotJob;
    @BindView(R.id.scroll_company_information)
    ScrollView mScrollCompanyInformation;
    /**
     * Banner image URLs split from the company's officeimg field; the list is created once in
     * onCreate() and appended to by each successful info response.
     */
    private List<String> mCompanyBannerUrl;
    /**
     * Subscription value from the server; any value above zero marks the company as already
     * subscribed.
     */
    private int subscribe;
    /**
     * 0 while not subscribed and 1 while subscribed. The subscribe button picks its request from
     * this value, and only the info response and the two subscribe callbacks change it.
     */
    private int status;
    /**
     * Read from the launching intent; it is 0 when the extra is absent, and in that case the
     * company info request is skipped.
     */
    private int companyId;
    private boolean isClick = true; //标志位，公司信息为true,热招职位为false；
    private EmploymentFirstBean mJobListResp; //公司热招职位的model类
    private EmCompanyBean mEmCompanyBean;//公司信息model类
    private EmCommonBean mEmCommonBean;//订阅公共model类
    private JobListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_details);
        ButterKnife.bind(this);
        mTvTitle.setText("公司信息");
        mCompanyBannerUrl = new ArrayList<>();
        mAdapter = new JobListAdapter(this);
        rvJobList.setAdapter(mAdapter);
        // The two requests run independently, so either section may fill first.
        loadCompanyInfo();
        loadHotJobList();
    }

    /**
     * 获取公司下正在热招的职位信息
     */
    private void loadHotJobList() {
        // The progress indicator is hidden as soon as any response arrives, whatever its result.
        showProgress();
        getRequest(Urls.getCompanyHotJob(companyId), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                mJobListResp = parseJson(response, EmploymentFirstBean.class);
                // On success the job list replaces the adapter's rows; otherwise the server
                // message is shown and the rows stay as they were.
                if (mJobListResp.isResult()) {
                    mAdapter.setNewData(mJobListResp.getData().getDatas());
                } else {
                    showMsg(mJobListResp.getMsg());
                }
            }
        });
    }

    /**
     * 设置轮播图的数据
     * @param urls 图片url地址集合
     */
    private void setBanner(List<String> urls) {
        // Images are loaded with Glide and centre-cropped to fill each page, and the banner
        // advances on its own every 3000 ms.
        mBannerCompany.setImages(urls);
        mBannerCompany.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        });
        mBannerCompany.setBannerStyle(1);
        mBannerCompany.isAutoPlay(true);
        mBannerCompany.setDelayTime(3000);
        mBannerCompany.setIndicatorGravity(7);
        mBannerCompany.start();
    }

    /**
     *加载公司信息
     */
    private void loadCompanyInfo() {
        // Nothing is requested when no company id arrived with the intent.
        if (companyId != 0) {
            getRequest(Urls.getCompanyInformation(companyId), this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    mEmCompanyBean = parseJson(response, EmCompanyBean.class);
                    if (mEmCompanyBean.isResult()) {
                        EmCompanyBean.DataBean dataBean = mEmCompanyBean.getData();
                        // The logo is loaded only when an avatar URL is present, so an empty one
                        // leaves the logo view unchanged.
                        if (!TextUtils.isEmpty(dataBean.getAvatarurl())) {
                            Glide.with(CompanyDetailsActivity.this)
                                    .load(dataBean.getAvatarurl())
                                    .into(mIvLogoCompany);
                        }
                        mTvCompanyNameCompany.setText(dataBean.getCompanyname());
                        mTvCompanyAddress.setText("公司地址: " + dataBean.getAddress());
                        mTvContentCompany.setText(dataBean.getContent());
                        subscribe = dataBean.getSubscribe();
                        // An already subscribed company starts with the cancel label and status 1,
                        // so the first tap sends a cancel request.
                        if (subscribe > 0) {
                            subscribeCompany();
                            status = 1;
                        }
                        // Office images arrive as one comma-separated string; for example,
                        // "a.jpg,b.jpg" gives two banner pages, while an empty string still yields
                        // one empty entry.
                        String[] sourceStrArray = dataBean.getOfficeimg().split(",");
                        for (int i = 0; i < sourceStrArray.length; i++) {
                            mCompanyBannerUrl.add(sourceStrArray[i]);
                        }
                        setBanner(mCompanyBannerUrl);
                    } else {
                        showMsg(mEmCompanyBean.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        companyId = intent.getIntExtra("companyId", 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.btn_back, R.id.tv_subscribe_company, R.id.rela_company_hot_job, R.id.rela_company_information})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_subscribe_company:
                // Status 0 sends a subscribe request and 1 sends a cancel; the button changes only
                // after the server confirms.
                if (status == 0) {
                    loadSubscribe();
                } else if (status == 1) {
                    loadResubscribe();
                }
                break;
            case R.id.rela_company_hot_job:
                Log.e(TAG, "onViewClicked: " + isClick);
                // isClick is true while the info panel is showing, so only then does this tap
                // switch to jobs; the info tab likewise reacts only while jobs are showing.
                if (isClick) {
                    selectCompanyHotJob();
                }
                break;
            case R.id.rela_company_information:
                Log.e(TAG, "onViewClicked: " + isClick);
                if (!isClick) {
                    selectCompanyInformation();
                }
                break;
        }
    }

    //取消订阅
    private void loadResubscribe() {
        // Uses the same endpoint as subscribing, with 1 as the second argument where
        // loadSubscribe() passes 0.
        getRequest(Urls.subscribeCompany(companyId, 1), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mEmCommonBean = parseJson(response, EmCommonBean.class);
                if (mEmCommonBean.isResult()) {
                    reSubscribeCompany();
                    // After a successful cancel an EmPostCompanyBean(true) event is posted, so
                    // EventBus subscribers elsewhere can update; subscribing posts no event.
                    EventBus.getDefault().post(new EmPostCompanyBean(true));
                    status = 0;
                    showMsg("取消成功");
                } else {
                    showMsg("取消失败");
                }
            }
        });
    }

    //订阅
    private void loadSubscribe() {
        // status is always 0 here, because the click handler calls this only in that state.
        getRequest(Urls.subscribeCompany(companyId, status), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mEmCommonBean = parseJson(response, EmCommonBean.class);
                if (mEmCommonBean.isResult()) {
                    subscribeCompany();
                    status = 1;
                    showMsg("订阅成功");
                } else {
                    showMsg("订阅失败");
                }
            }
        });
    }

    /**
     * 查看公司热招职位的页面在界面上做修改
     */
    private void selectCompanyHotJob() {
        mTvCompanyJobHot.setTextColor(getResources().getColor(R.color.text_color_content_blue));
        mTvCompanyInformation.setTextColor(getResources().getColor(R.color.text_color_content_gray));
        mTvLineCompanyJob.setVisibility(View.VISIBLE);
        mTvLineCompanyInformation.setVisibility(View.INVISIBLE);
        mRelaShowHotJob.setVisibility(View.VISIBLE);
        // The job list is shown only after a successful response with at least one job; before the
        // response arrives, or when it has none, the empty-state text appears instead.
        if (mJobListResp != null && mJobListResp.isResult() && mJobListResp.getData().getDatas().size() > 0) {
            rvJobList.setVisibility(View.VISIBLE);
        } else {
            mTvNotHotJob.setVisibility(View.VISIBLE);
        }
        mScrollCompanyInformation.setVisibility(View.GONE);
        // The subscribe button is hidden while jobs are shown and restored by
        // selectCompanyInformation().
        mTvSubscribeCompany.setVisibility(View.GONE);
        // Records that the jobs panel is now showing.
        isClick = false;
    }

    /**
     * 查看公司信息页面在界面做修改
     */
    private void selectCompanyInformation() {
        mTvCompanyInformation.setTextColor(getResources().getColor(R.color.text_color_content_blue));
        mTvLineCompanyJob.setVisibility(View.INVISIBLE);
        mTvLineCompanyInformation.setVisibility(View.VISIBLE);
        mTvCompanyJobHot.setTextColor(getResources().getColor(R.color.text_color_content_gray));
        // Hides both the list and the empty-state text, since selectCompanyHotJob() may have shown
        // either one.
        rvJobList.setVisibility(View.GONE);
        mTvNotHotJob.setVisibility(View.GONE);
        mRelaShowHotJob.setVisibility(View.GONE);
        mScrollCompanyInformation.setVisibility(View.VISIBLE);
        mTvSubscribeCompany.setVisibility(View.VISIBLE);
        isClick = true;
    }

    /**
     * 取消订阅后在界面做修改
     */
    private void reSubscribeCompany() {
        // Restores the subscribe label and normal colour after a cancel; subscribeCompany() sets
        // the pressed colour and the cancel label.
        mTvSubscribeCompany.setText("订阅");
        mTvSubscribeCompany.setBackgroundColor(getResources().getColor(R.color.blue_btn_normal));
    }

    /**
     * 订阅后在界面做修改
     */
    private void subscribeCompany() {
        mTvSubscribeCompany.setText("取消订阅");
        mTvSubscribeCompany.setBackgroundColor(getResources().getColor(R.color.blue_btn_click));
    }
}
