/*
 * Runs the home screen. It binds the layout's views, sets up the article carousel, friend grid and
 * document list, and passes loading to HomePagePresenterImpl, which is built with this fragment as
 * its IHomePageView. Cached data is requested before the network loads, and a swipe refresh
 * reloads banners, articles and documents. Views bound by ButterKnife become null after
 * onDestroyView, so the callbacks check them before use. Clicks open feature screens, some only
 * after a runtime-permission check whose result comes back through onRequestPermissionsResult.
 * Unread letters and app updates are fetched directly with getRequest.
 */
package com.norbetro.print.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.solledor.lib.bean.LocationInfo;
import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;
import com.norbetro.print.adapter.HomeArticleAdapter;
import com.norbetro.print.adapter.HomeEncounterAdapter;
import com.norbetro.print.adapter.HomeFileLibAdapter;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.DocLibVo;
import com.norbetro.print.bean.HomeBannerResponse;
import com.norbetro.print.bean.UpInformationResp;
import com.norbetro.print.bean.article.ArticleListResponse;
import com.norbetro.print.bean.encounter.FriendResponse;
import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.presenter.impl.HomePagePresenterImpl;
import com.norbetro.print.ui.article.ArticleListActivity;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.common.BannerDetailActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.doclib.DocLibDetailActivity;
import com.norbetro.print.ui.doclib.DoclistAllActivity;
import com.norbetro.print.ui.friend.FriendActivity;
import com.norbetro.print.ui.letterbox.LetterHomeActivity;
import com.norbetro.print.ui.letterbox.LetterSplashActivity;
import com.norbetro.print.ui.map.Map4PrinterActivity;
import com.norbetro.print.ui.msg.XiaoLeMsgActivity;
import com.norbetro.print.ui.scan.ScanTextActivity;
import com.norbetro.print.utils.ActivityUtil;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDUpdateDialog;
import com.norbetro.print.view.base.YDGridRecycleView;
import com.norbetro.print.view.base.YDHorizontalRecycleView;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.manager.CenterScrollListener;
import com.norbetro.print.view.manager.RequestPermissionDialog;
import com.norbetro.print.view.manager.ScrollZoomLayoutManager;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页模块
 */
public class HomeFragment extends BaseFragment implements IHomePageView {
    public static final String TITLE = "title";
    Unbinder unbinder;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_map)
    TextView tvMap;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_bla)
    TextView tvBla;
    @BindView(R.id.rv_article_list)
    YDHorizontalRecycleView rvArticleList;
    @BindView(R.id.rv_friends)
    YDGridRecycleView rvFriends;
    @BindView(R.id.tv_more_friends)
    TextView tvMoreFriends;
    @BindView(R.id.srl_home)
    SwipeRefreshLayout srlHome;
    @BindView(R.id.tv_print)
    TextView tvPrint;
    @BindView(R.id.fab_letter)
    ImageView fabLetter;
    @BindView(R.id.doc_list)
    YDVerticalRecycleView docList;
    @BindView(R.id.doc_lib_nav)
    RelativeLayout docLibNav;
    @BindView(R.id.nsvHome)
    NestedScrollView nsvHome;
    @BindView(R.id.all_doc_lib)
    TextView allDocLic;
    private HomeArticleAdapter mArticleAdapter;
    private HomeEncounterAdapter mEncounterAdapter;
    /**
     * Created in onCreateView after the refresh listener is attached. That listener runs only on a
     * user swipe, so the presenter already exists whenever it fires.
     */
    private HomePagePresenterImpl homePagePresenter;
    /**
     * Stays null until showLocation is called. The map shortcut passes whatever it holds at click
     * time.
     */
    private LocationInfo mLocationInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view,@Nullable Bundle saveInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout here rather than through getLayoutId, and binds before any adapter
        // setup because every @BindView field is null until ButterKnife.bind runs.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        mArticleAdapter = new HomeArticleAdapter(getHoldingActivity());
        mEncounterAdapter = new HomeEncounterAdapter(getHoldingActivity(),this);

        rvArticleList.setAdapter(mArticleAdapter);
        // The article carousel's layout manager receives 15dp converted to pixels for the current
        // screen density.
        ScrollZoomLayoutManager scrollZoomLayoutManager = new ScrollZoomLayoutManager(getHoldingActivity(), SizeUtils.dp2px(15));
        rvArticleList.setLayoutManager(scrollZoomLayoutManager);
        CenterScrollListener listener = new CenterScrollListener();
        listener.setOnScrollStoppedListener(new CenterScrollListener.OnScrollStoppedListener() {
            @Override
            public void onScrolling(int position) {

            }

            @Override
            public void onScrollStopped(int position) {

            }
        });
        rvArticleList.addOnScrollListener(listener);
        //取消RecyclerView的滑动冲突，不设置Item会乱跳
        rvArticleList.setNestedScrollingEnabled(false);

        // The friend grid uses four columns.
        rvFriends.setSpanCount(getHoldingActivity(), 4);
        //取消RecyclerView的滑动冲突，不设置Item会乱跳
        rvFriends.setNestedScrollingEnabled(false);
        rvFriends.setAdapter(mEncounterAdapter);

        srlHome.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A swipe reloads only banners, articles and documents; location is not requested again.
        // Each show callback clears the spinner when its data arrives.
        srlHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homePagePresenter.loadBanner();
                homePagePresenter.loadArticle();
                homePagePresenter.loadAllDoc();
            }
        });
        homePagePresenter = new HomePagePresenterImpl(this);
        //加载缓存数据
        homePagePresenter.loadDataFromCache();
        // The network loads follow the cache load, so their results replace what the cache showed.
        homePagePresenter.loadBanner();
        homePagePresenter.loadArticle();
        homePagePresenter.loadLocation();

        // The document-list adapter is set up before loadAllDoc asks for its data.
        homePagePresenter.initDocLibAdapter(getActivity());
        homePagePresenter.loadAllDoc();

        // Runs once per view creation, so the update dialog is considered again each time this
        // view is rebuilt.
        checkForUpdate();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop, so the banner does not cycle while the
        // fragment is not visible.
        banner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the letter icon is refreshed whenever the screen returns to
        // the foreground.
        loadUnReadLetter();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * 这个方法与onCreateView对应，当该View[其布局中的控件]被销毁的时候,来调用这个方法。
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound views are null. This is why showBanner, showArticle and the
        // request callbacks test them before touching them.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending presenter requests are cancelled only when the fragment itself is destroyed,
        // which comes after the view has been unbound.
        homePagePresenter.cancelRequest();
    }

    @OnClick({R.id.tv_scan, R.id.tv_map, R.id.tv_job, R.id.tv_bla, R.id.tv_more_friends, R.id.tv_print, R.id.fab_letter,R.id.all_doc_lib, R.id.tv_more_article})
    public void onViewClicked(View view) {
        // Each case handles one of the view ids listed in the @OnClick annotation above.
        switch (view.getId()) {
            case R.id.tv_scan:
                // When the check returns false nothing starts here. The scan request code is then
                // handled in onRequestPermissionsResult.
                if (PermissionUtil.checkScanPermission(this)) {
                    UMStatsService.functionStats(getActivity(), "scan");
                    Intent intent = new Intent(getActivity(), ScanTextActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_map:
                if (PermissionUtil.checkMapPermission(this)) {
                    UMStatsService.functionStats(getActivity(), "printer_location");
                    Intent intent = new Intent(getActivity(), Map4PrinterActivity.class);
                    intent.putExtra("title", tvMap.getText().toString());
                    // May still be null if showLocation has not been called yet.
                    intent.putExtra("data",mLocationInfo);
                    startActivity(intent);
                }
                break;
            case R.id.tv_job:
                // tv_job and tv_more_friends record the same statistics key and open the same
                // screen.
                UMStatsService.functionStats(getHoldingActivity(), "home_morefriends");
                startActivity(new Intent(getActivity(), FriendActivity.class));
                break;
            case R.id.tv_bla:
                startActivity(new Intent(getActivity(), XiaoLeMsgActivity.class));
                break;
            case R.id.tv_more_friends:
                UMStatsService.functionStats(getHoldingActivity(), "home_morefriends");
                startActivity(new Intent(getActivity(), FriendActivity.class));
                break;
            case R.id.tv_print:
                //发送广播
                UMStatsService.functionStats(getActivity(), "home_print");
                // A broadcast with the bare action "print_action" and no extras; any receiver
                // registered for that action handles it.
                Intent intent1 = new Intent();
                intent1.setAction("print_action");
                getActivity().sendBroadcast(intent1);

                break;

            case R.id.fab_letter:
                UMStatsService.functionStats(getHoldingActivity(), "home_letter");
                // The flag is cleared before the splash starts, so the splash appears only while
                // the stored flag is true and later taps go straight to LetterHomeActivity.
                if (new AppConfigBean(getHoldingActivity()).isShowLetterAnimation()) {
                    new AppConfigBean(getHoldingActivity()).setShowLetterAnimation(false);
                    startActivity(new Intent(getHoldingActivity(), LetterSplashActivity.class));
                } else {
                    startActivity(new Intent(getHoldingActivity(), LetterHomeActivity.class));
                }
                break;

            case R.id.all_doc_lib:
                // Started through ActivityUtils without passing this fragment's activity.
                ActivityUtils.startActivity(DoclistAllActivity.class);
                break;
            // 文章轮播的"更多": 全部文章
            case R.id.tv_more_article:
                startActivity(new Intent(getActivity(), ArticleListActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("PermissionResult", grantResults.toString());
        switch (requestCode) {
            case PermissionUtil.PERMISSION_SCAN_REQUEST_CODE:
                // Permission names and results are matched by position. Storage must be at index 0
                // and camera at index 1, both granted, or the dialog is shown.
                if (permissions.length >= 2 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && permissions[1].equals(Manifest.permission.CAMERA)
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    UMStatsService.functionStats(getActivity(), "scan");
                    startActivity(new Intent(getActivity(), ScanTextActivity.class));
                } else {
                    //提示需要相机和存储权限
                    RequestPermissionDialog dialog = new RequestPermissionDialog(getHoldingActivity(), getHoldingActivity());
                    // Reached when either permission is denied or fewer than two results come
                    // back.
                    dialog.setContent("你好，使用扫描功能需要相机权限，存储权限");
                    dialog.show();
                }
                break;
            case PermissionUtil.PERMISSION_MAP_REQUEST_CODE:
                // Only fine location at index 0 is checked for the map request.
                if (permissions.length >= 1 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UMStatsService.functionStats(getActivity(), "printer_location");
                    Intent intent = new Intent(getActivity(), Map4PrinterActivity.class);
                    intent.putExtra("title", tvMap.getText().toString());
                    startActivity(intent);
                } else {
                    //提示需要定位权限
                    RequestPermissionDialog dialog = new RequestPermissionDialog(getHoldingActivity(), getHoldingActivity());
                    dialog.setContent("你好，使用去哪印功能需要定位权限");
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Logs the queried permission, then returns the default answer.
        Log.e("Rationale", permission);
        return super.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 显示banner
     *
     * @param bannerList
     */
    @Override
    public void showBanner(final HomeBannerResponse bannerList) {
        // The spinner is cleared before the null checks, so a refresh ends even when no banner
        // data arrives.
        if (srlHome != null) {
            srlHome.setRefreshing(false);
        }
        // Sized before the early returns, so the banner area keeps its dimensions even with an
        // empty response.
        setViewParams(banner, 1.92);
        if (bannerList == null) {
            return;
        }
        final List<HomeBannerResponse.ListBean> bannerListBeans = bannerList.getList();
        if (bannerListBeans == null) {
            return;
        }
        // The images list holds ListBean objects rather than URLs. The loader casts each path back
        // to ListBean and loads its imgUrl.
        banner.setImages(bannerListBeans).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                HomeBannerResponse.ListBean listBeans = (HomeBannerResponse.ListBean) path;
                displayImg(listBeans.getImgUrl(), imageView);
            }
        }).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

                UMStatsService.functionStats(getActivity(), "home_banner");
                // The click position is treated as one-based: position 1 maps to index 0 of
                // bannerListBeans.
                if (position - 1 < bannerListBeans.size()) {

                    HomeBannerResponse.ListBean data = bannerListBeans.get(position - 1);

                    // A banner with an empty jumpUrl does nothing on tap, even when it is marked
                    // native.
                    if (!TextUtils.isEmpty(data.getJumpUrl())) {
                        // isNative equal to 1 opens a native page by name. Any other value opens
                        // BannerDetailActivity with the title and share fields as extras.
                        if (data.getIsNative() == 1) {
                            ActivityUtil.jump2Activity(getActivity(), data.getAndroidNativePageName());
                        } else {

                            Intent intent = new Intent(getHoldingActivity(), BannerDetailActivity.class);
                            intent.putExtra("title", data.getName());
                            intent.putExtra("is_share", data.isShare());
                            intent.putExtra("share_title", data.getShareTitle());
                            intent.putExtra("share_content", data.getShareDesc());
                            // share_url carries jumpUrl, while share_btn_url carries the separate
                            // shareUrl.
                            intent.putExtra("share_url", data.getJumpUrl());
                            intent.putExtra("share_img", data.getShareImageUrl());
                            intent.putExtra("share_btn_url", data.getShareUrl());
                            getHoldingActivity().startActivity(intent);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 显示文章列表
     *
     * @param response
     */
    @Override
    public void showArticle(ArticleListResponse response) {
        if (srlHome != null) {
            srlHome.setRefreshing(false);
        }
        if (response == null) {
            return;
        }
        if (response.getData() == null || response.getData().getDatas() == null) {
            return;
        }
        // The adapter is first filled with the plain list, then replaced below by the repeated
        // list whenever the list is non-empty.
        mArticleAdapter.setNewData(response.getData().getDatas());
        List<ArticleListResponse.DataBean.DatasBean> list = response.getData().getDatas();
        // Obtained from the same getter as list, with no copy made here, so sorting works on the
        // data returned by getDatas.
        final List<ArticleListResponse.DataBean.DatasBean> sortList =  response.getData().getDatas();
        if (list.size()>0) {
            //寻找最新的消息
            Collections.sort(sortList, new Comparator<ArticleListResponse.DataBean.DatasBean>() {
                @Override
                public int compare(ArticleListResponse.DataBean.DatasBean o1, ArticleListResponse.DataBean.DatasBean o2) {
                    String value1 = o1.getUpTime();
                    String value2 = o2.getUpTime();
                    if (TextUtils.isEmpty(value1)) {
                        return TextUtils.isEmpty(value2) ? 0 : 1;
                    }
                    if (TextUtils.isEmpty(value2)) {
                        return -1;
                    }
                    return value2.compareTo(value1);
                }
            });
            //将最新的消息的属性设置为最新
            list.get(list.indexOf(sortList.get(0))).setNew(true);


            // The articles are repeated 50 times so the carousel can scroll a long way in both
            // directions. Each copy holds the same object references.
            List<ArticleListResponse.DataBean.DatasBean> newList= new ArrayList<>();

            //初始化滚动数据到定位
            for (int i =0;i<50;i++){
                newList.addAll(list);
            }
            mArticleAdapter.setNewData(newList);
            // Starts at the middle. With 3 articles, newList has 150 items and index is 75, which
            // is the first item of copy 25.
            int index = newList.size()/2;
            // Every copy contains the article flagged new, and index begins on a copy boundary, so
            // this loop ends in fewer than list.size() steps.
            while (!newList.get(index).isNew()){
                index++;
            }
            if (rvArticleList!=null) {
                // Scrolls the carousel to the newest article near the middle of the repeated list.
                rvArticleList.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * 邂逅好友
     *
     * @param response
     */
    @Override
    public void showFriend(FriendResponse response) {
        if (srlHome != null) {
            srlHome.setRefreshing(false);
        }
        if (response == null) {
            return;
        }
        if (response.getList() == null) {
            return;
        }
        // Replaces the grid's data. Friends are not reloaded on swipe refresh.
        mEncounterAdapter.setNewData(response.getList());
    }

    /**
     * 保存定位信息
     *
     * @param locationInfo
     */
    @Override
    public void showLocation(LocationInfo locationInfo) {
        mLocationInfo = locationInfo;
    }

    private void loadUnReadLetter() {
        // No request is made when the stored user id is "0" or the token is empty, and the icon is
        // then left as it is.
        if (TextUtils.equals("0", YDApplication.getUser_2().getUserId()) || TextUtils.isEmpty(YDApplication.getUser_2().getToken())) {
            return;
        }

        // Asks for the letter list with status 1. Any entry in the result switches the icon.
        String url = Urls.getLetterListByStatus(1);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                LetterListResp resp = parseJson(response, LetterListResp.class);
                // 有未读的信时显示未读图标，否则显示普通图标
                if (resp != null && resp.isResult() && resp.getData() != null && resp.getData().getDatas().size() > 0) {

                    // fabLetter may be null if the response arrives after onDestroyView.
                    if (fabLetter != null) {
                        fabLetter.setImageResource(R.drawable.ic_letter_in_home_page_un_read);
                    }
                } else {

                    // Also reached for a null, unsuccessful or empty response, so any of these
                    // restores the plain icon.
                    if (fabLetter != null) {
                        fabLetter.setImageResource(R.drawable.ic_letter_in_home_page);
                    }
                }
            }
        });
    }

    private void checkForUpdate() {
        // Sends the app's current version to the version endpoint.
        String url = Urls.getVerison(Tools.getCurrentVersion(getActivity()));
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                UpInformationResp resp = parseJson(response, UpInformationResp.class);
                // The dialog is considered only for a parsed, successful response with data.
                if (resp != null && resp.isResult() && resp.getData() != null) {
                    switch (resp.getData().getMode()) {
                        case 0: // 普通更新
                            // The span is measured in hours (3600000 ms). With a last reminder 30
                            // hours ago the span is 30, which is over 24, so the dialog shows. At
                            // 10 hours it stays hidden.
                            if (TimeUtils.getTimeSpan(System.currentTimeMillis(), new AppConfigBean(getActivity()).getLastRemindTime(), 3600000) > 24) { // 检查现在的时间距离上次提醒时间大于24小时
                                new YDUpdateDialog().setTitle(resp.getData().getTitle())
                                        .setContent(resp.getData().getContent())
                                        .setIsForceUpdate(false)
                                        .show(getChildFragmentManager(), getClass().getName());

                                // The reminder time is saved only when the dialog is actually
                                // shown.
                                new AppConfigBean(getActivity()).setLastRemindTime(System.currentTimeMillis());
                            }
                            break;

                        case 1: // 强制更新
                            // The forced update shows on every check, with no time limit and no
                            // stored reminder time.
                            new YDUpdateDialog().setTitle(resp.getData().getTitle())
                                    .setContent(resp.getData().getContent())
                                    .setIsForceUpdate(true)
                                    .show(getChildFragmentManager(), getClass().getName());
                            break;
                        // Mode values other than 0 and 1 show nothing.
                        default: // do nothing
                            break;

                    }
                }
            }
        });
    }

    @Override
    public void showDocListNav(boolean isShow) {
        if(isShow){
            // GONE removes the nav from layout entirely instead of leaving blank space.
            docLibNav.setVisibility(View.VISIBLE);
        }else{
            docLibNav.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDocLibAdapter(final HomeFileLibAdapter homeFileLibAdapter) {
        // Nested scrolling is turned off here as for the other lists inside the NestedScrollView.
        docList.setNestedScrollingEnabled(false);
        docList.setAdapter(homeFileLibAdapter);
        // The click listener reads data from the adapter passed into this method.
        docList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The item is read from the adapter's data at the clicked index and cast to
                // DocLibVo.
                DocLibVo docLibVo= (DocLibVo) homeFileLibAdapter.getData().get(i);
                Intent intent=new Intent();
                // Without an attached activity the click does nothing.
                if(getActivity()==null){
                    return;
                }
                // Jump-mode items open WebviewActivity with their title and URL. Other items open
                // DocLibDetailActivity with their library id.
                if(docLibVo.isJumpMode()){
                    intent.putExtra("title",docLibVo.getTitleBar());
                    intent.putExtra("mUrl",docLibVo.getJumpUrl());
                    intent.setClass(getActivity(), WebviewActivity.class);
                    startActivity(intent);
                }else{
                    intent.putExtra("documentLibraryId",docLibVo.getDocumentLibraryId());
                    intent.setClass(getActivity(),DocLibDetailActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
    }
}
