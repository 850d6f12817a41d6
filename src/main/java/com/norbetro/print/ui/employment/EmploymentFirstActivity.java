/*
 * Shows the job listing home screen, made of a banner carousel, a notice badge and a paged job
 * list, each loaded by its own request. The search state lives in cityId, positionId, workDays,
 * salaryType, academic, isFormal and keyWord, and every list request sends all of them. The
 * event-bus handlers overwrite parts of that state and call loadJobList, which restarts at page 1
 * and builds a new adapter. Further pages come from loadMoreJob, which the adapter's load-more
 * callback triggers after incrementing pageIndex. Pull-to-refresh reloads the list and the notice,
 * and is enabled only while the app bar is fully expanded; that offset is tracked between onResume
 * and onPause.
 */
package com.norbetro.print.ui.employment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.norbetro.print.adapter.JobListAdapter;
import com.norbetro.print.bean.empolyment.EmAllCityBean;
import com.norbetro.print.bean.empolyment.EmJobFilterBean;
import com.norbetro.print.bean.empolyment.EmJobTypeBean;
import com.norbetro.print.bean.empolyment.EmRecsendNoticeBean;
import com.norbetro.print.bean.empolyment.EmploymentFirstBanner;
import com.norbetro.print.bean.empolyment.EmploymentFirstBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.employment.jobfilter.JobFilterActivity;
import com.norbetro.print.ui.employment.subscibe.BannerWebActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDJobMenu;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the app-bar offset listener so that the scroll position can switch pull-to-refresh on
 * and off.
 */
public class EmploymentFirstActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    private JobListAdapter mAdapter;
    private static final String TAG = "EmploymentFirstActivity";
    @BindView(R.id.btn_back_employment_first)
    ImageView mBtnBackEmploymentFirst;
    @BindView(R.id.tv_city_employment)
    TextView mTvCityEmployment;
    @BindView(R.id.et_search_first)
    TextView mEtSearchFirst;
    @BindView(R.id.lila_filter)
    LinearLayout mLilaFilter;
    @BindView(R.id.lila_position_type)
    LinearLayout mLilaPositionType;
    @BindView(R.id.list_employment_firs)
    YDVerticalRecycleView rvJobList;
    @BindView(R.id.banner_employment_first)
    Banner mBannerEmploymentFirst;
    @BindView(R.id.srl_em)
    SwipeRefreshLayout srlEm;
    @BindView(R.id.tv_title_employment_first)
    TextView mTvTitleEmploymentFirst;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.employment_notification)
    RelativeLayout mEmploymentNotification;
    @BindView(R.id.tv_menu_toast)
    TextView tvMenuToast;
    /**
     * cityId and positionId stay 0 until a city or position event arrives, and that 0 is still
     * sent in every list URL.
     */
    private int cityId;
    private int positionId;
    private Message mMessage;
    private View mHeadView;
    private int workDays;
    private int salaryType;
    private int academic;
    private int isFormal;
    /**
     * Page number for list requests. It starts at 0, but loadJobList sets it to 1 before each
     * first-page request, and load-more increments it, so the first extra page requested is 2.
     */
    private int pageIndex = 0;
    private EmploymentFirstBanner employmentFirstBanner;
    private String keyWord;
    /**
     * Snapshot of the four filter fields, built by setJobFilter just before the filter screen
     * opens.
     */
    private EmJobFilterBean mEmJobFilterBean;
    /**
     * Last parsed notice response, handed to the drop-down menu; it is null until the first notice
     * response is parsed.
     */
    private EmRecsendNoticeBean mNoticeBean;
    /**
     * Created once in onCreate and reused, so each tap overwrites the same three extras on this
     * one intent.
     */
    private Intent mToJobFilter;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment_first);
        ButterKnife.bind(this);
        mToJobFilter = new Intent(this, JobFilterActivity.class);
        // Without a network, none of the three loads runs. The refresh listener below is still
        // installed, so a pull retries the list and the notice.
        if (checkNetWork()) {
            loadJobList();
            loadBanner();
            loadNotice();
        } else {
            showMsg("网络无连接");
        }

        //设置刷新栏的刷新颜色
        srlEm.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A refresh reloads the list and the notice but not the banner.
        srlEm.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadJobList();
                loadNotice();
            }
        });
        Message.obtain().arg1 = 200;


    }

    /**
     * 存储筛选栏内容
     */
    private void setJobFilter() {
        // A new bean is built on each call, so an instance already put into an earlier intent is
        // not changed.
        mEmJobFilterBean = new EmJobFilterBean();
        mEmJobFilterBean.setWorkDays(workDays);
        mEmJobFilterBean.setSalaryType(salaryType);
        mEmJobFilterBean.setAcademic(academic);
        mEmJobFilterBean.setIsFormal(isFormal);
    }

    /**
     * Fetches the notice count through the shared getRequest helper and uses it to show or hide
     * the menu badge.
     */
    private void loadNotice() {
        getRequest(Urls.getRecsendNotice(), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mNoticeBean = parseJson(response, EmRecsendNoticeBean.class);
                // The badge is shown for a positive count and hidden for a zero count. A failed
                // response leaves it as it was.
                if (mNoticeBean != null && mNoticeBean.isResult()) {
                    if (mNoticeBean.getData().getAllCount() > 0) {
                        tvMenuToast.setVisibility(View.VISIBLE);
                    } else {
                        tvMenuToast.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 加载广告页的信息
     */
    private void loadBanner() {

        // A null parse is ignored and a false result shows the server's message. Any exception
        // while the carousel is built is printed rather than thrown out of the callback.
        getRequest(Urls.emFirstBanner(), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                employmentFirstBanner = parseJson(response, EmploymentFirstBanner.class);
                if (employmentFirstBanner != null) {
                    if (employmentFirstBanner.isResult()) {
                        try {
                            setBanner();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showMsg(employmentFirstBanner.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 设置Banner图
     */
    private void setBanner() throws Exception {
        // Both lists are filled in the same order, so index i in each refers to the same banner
        // entry.
        if (employmentFirstBanner.isResult()) {
            List<String> bannerUrls = new ArrayList<>();
            List<String> webViewUrls = new ArrayList<>();
            for (int i = 0; i < employmentFirstBanner.getData().getDatas().size(); i++) {
                bannerUrls.add(employmentFirstBanner.getData().getDatas().get(i).getImgurl());
                webViewUrls.add(employmentFirstBanner.getData().getDatas().get(i).getJumpurl());
            }

            mBannerEmploymentFirst.setImages(bannerUrls);
            mBannerEmploymentFirst.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    //设置Banner图显示居中全屏
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Glide loads each image URL into the image view that the banner supplies.
                    Glide.with(context).load(path).into(imageView);
                }
            });
            // The listener reads the banner data when a click happens. It treats the position as
            // one-based, so position 1 opens entry 0. An entry whose jump URL is empty opens
            // nothing.
            mBannerEmploymentFirst.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    //在这里判断如果跳转地址为空则不跳转
                    String bannerUrl = employmentFirstBanner.getData().getDatas().get(position - 1).getJumpurl();
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        // The jump URL is passed under the extra key toBannerWeb.
                        Intent toBannerWeb = new Intent(EmploymentFirstActivity.this, BannerWebActivity.class);
                        toBannerWeb.putExtra("toBannerWeb", employmentFirstBanner.getData().getDatas().get(position - 1).getJumpurl());
                        startActivity(toBannerWeb);
                    }
                }
            });
            //设置指示器样式
            mBannerEmploymentFirst.setBannerStyle(1);
            //自动播放
            mBannerEmploymentFirst.isAutoPlay(true);
            //设置轮播间隔
            mBannerEmploymentFirst.setDelayTime(3000);
            //设置指示器的位置
            mBannerEmploymentFirst.setIndicatorGravity(7);
            //开始轮播
            mBannerEmploymentFirst.start();
        } else {
            showMsg(employmentFirstBanner.getMsg());
        }
    }

    /**
     * 检查网络连接
     */
    private boolean checkNetWork() {
        return Tools.checkNetWorkState(this);
    }

    /**
     * 加载就业数据
     */
    private void loadJobList() {
        // The spinner is shown here and cleared in both onError and onResponse, so it stops
        // whether the request fails or returns.
        srlEm.setRefreshing(true);
        // Each call restarts from page 1 whatever pageIndex held, so a changed filter replaces the
        // list starting at its first page.
        pageIndex = 1;
        String url = Urls.emFirstJobList(pageIndex, cityId, positionId, workDays, salaryType, academic, isFormal, keyWord);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                srlEm.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                srlEm.setRefreshing(false);
                EmploymentFirstBean resp = parseJson(response, EmploymentFirstBean.class);
                if (resp != null) {
                    if (resp.isResult()) {
                        showJobList(resp);
                    } else {
                        showMsg(resp.getMsg());
                    }
                }
            }
        });
    }

    /**
     * A new adapter is built for every first-page response. The previous list, its load-more state
     * and its listener are discarded and replaced by this page's data.
     */
    private void showJobList(EmploymentFirstBean resp) {
        mAdapter = new JobListAdapter(this);
        //设置没有数据时显示的视图
        mAdapter.setEmptyView(R.layout.empty_view_job, ((ViewGroup) rvJobList.getParent()));
        //设置能够加载更多
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex is incremented before the request, so after the first page the first
                // load-more asks for page 2.
                pageIndex++;
                loadMoreJob();
            }
        });
        rvJobList.setAdapter(mAdapter);
        mAdapter.setNewData(resp.getData().getDatas());
    }

    /**
     * 加载更多的就业数据
     */
    private void loadMoreJob() {
        // Appends the next page to the current adapter. A page with fewer than 10 items ends
        // loading: 7 items calls loadMoreEnd, while exactly 10 calls loadMoreComplete, so further
        // scrolling requests pageIndex + 1. A null parse also ends loading, and so does a false
        // result after showing the server message.
        getRequest(Urls.emFirstJobList(pageIndex, cityId, positionId, workDays, salaryType, academic, isFormal, keyWord),
                this, new BasePresenterImpl.OnStringResponse() {
                    @Override
                    public void onResponse(String response) {
                        EmploymentFirstBean employmentFirstBean = parseJson(response, EmploymentFirstBean.class);
                        if (employmentFirstBean == null) {
                            mAdapter.loadMoreEnd();
                            return;
                        }
                        if (employmentFirstBean.isResult()) {
                            mAdapter.addData(employmentFirstBean.getData().getDatas());
                            Log.e(TAG, "onResponse: " + employmentFirstBean.getData().getDatas().size());
                            if (employmentFirstBean.getData().getDatas().size() < 10) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        } else {
                            mAdapter.loadMoreEnd();
                            showMsg(employmentFirstBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 接受事件，加载城市
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadSelectedCity(EmAllCityBean.DataBean.AddrListBean addrListBean) {
        // Receives the chosen city on the main thread, stores its id, reloads page 1 with it and
        // shows the city name.
        cityId = addrListBean.getCityId();
        pageIndex = 1;
        loadJobList();
        mTvCityEmployment.setText(addrListBean.getCityName());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadJobType(EmJobTypeBean.DataBean.DatasBean datasBean) {
        // Receives the chosen position type and reloads from page 1; the city and the other
        // filters keep their values.
        positionId = datasBean.getPositionId();
        pageIndex = 1;
        loadJobList();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadJobFilter(EmJobFilterBean emJobFilterBean) {
        // All four filter values are copied from the event before the reload, so each one replaces
        // the previous value even when the event carries 0.
        pageIndex = 1;
        workDays = emJobFilterBean.getWorkDays();
        salaryType = emJobFilterBean.getSalaryType();
        academic = emJobFilterBean.getAcademic();
        isFormal = emJobFilterBean.getIsFormal();
        loadJobList();
    }


    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Each button records a click statistic before acting. The position-type row and the filter
     * row both open JobFilterActivity with the current filters and positionId, and getType tells
     * it which row opened it: 0 for position type, 1 for filter.
     */
    @OnClick({R.id.btn_back_employment_first, R.id.tv_city_employment, R.id.et_search_first, R.id.lila_position_type, R.id.lila_filter, R.id.employment_notification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_employment_first:
                UMStatsService.functionStats(this, "job_back");
                finish();
                break;
            case R.id.tv_city_employment:
                UMStatsService.functionStats(this, "job_location");
                Intent toEmCity = new Intent(this, EmCityActivity.class);
                startActivity(toEmCity);

                break;

            case R.id.et_search_first:
                UMStatsService.functionStats(this, "job_search");
                Intent intent = new Intent(this, SearchJobActivity.class);
                startActivity(intent);
                break;
            case R.id.lila_position_type:
                UMStatsService.functionStats(this, "job_jobtype");
                setJobFilter();
                mToJobFilter.putExtra("filter", mEmJobFilterBean);
                mToJobFilter.putExtra("type", positionId);
                mToJobFilter.putExtra("getType", 0);
                startActivity(mToJobFilter);

                break;
            case R.id.lila_filter:
                UMStatsService.functionStats(this, "job_jobtype");
                setJobFilter();
                mToJobFilter.putExtra("filter", mEmJobFilterBean);
                mToJobFilter.putExtra("type", positionId);
                mToJobFilter.putExtra("getType", 1);
                startActivity(mToJobFilter);

                break;
            case R.id.employment_notification:
                // The menu is built from the last notice response and drops down below the menu
                // icon with a vertical offset of -50.
                YDJobMenu ydJobMenu = new YDJobMenu(this, mNoticeBean);
                ydJobMenu.showAsDropDown(ivMenu, 0, -50);
                break;
            default:
                break;
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh works only at offset 0, when the app bar is fully expanded. Any negative
        // offset from scrolling up disables it, so a downward drag while the bar is collapsed does
        // not start a refresh.
        srlEm.setEnabled(verticalOffset == 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so offsets are tracked only while the screen is in
        // the foreground.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }
}
