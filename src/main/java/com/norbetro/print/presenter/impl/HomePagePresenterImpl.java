/*
 * Loads the home page: cached banner, articles and nearby users are shown first, then each section
 * is fetched again and written back to the cache when the new response parses. The location
 * callback stores the coordinates on the user, reports them to the server and loads nearby users
 * for them. The location report and every request through the private get helper are tagged with
 * this presenter, so cancelRequest stops them together.
 */
package com.norbetro.print.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.solledor.lib.bean.LocationInfo;
import cn.solledor.lib.service.gaode.LocationService;

import com.norbetro.print.adapter.HomeFileLibAdapter;
import com.norbetro.print.bean.HomeBannerResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.article.ArticleListResponse;
import com.norbetro.print.bean.article.DocListCommentResp;
import com.norbetro.print.bean.encounter.FriendResponse;
import com.norbetro.print.ui.home.IHomePageView;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.cache.CacheUtil;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 首页数据：轮播图、文章、附近的人（先显示缓存再请求）、文档库、定位。
 * 请求失败时把 null 交给视图，让下拉刷新停止。
 */
public class HomePagePresenterImpl extends BasePresenterImpl {
    // 首页显示的附近的人数
    private static final int FRIEND_COUNT = 8;
    // 首页显示的文档数
    private static final int DOC_COUNT = 5;

    /**
     * Receives every section, including null on failure so pull-to-refresh can stop.
     */
    private IHomePageView homePageView;
    /**
     * Created in initDocLibAdapter; until then loadAllDoc ignores its result.
     */
    private HomeFileLibAdapter docLibAdapter;

    public HomePagePresenterImpl(IHomePageView homePageView) {
        this.homePageView = homePageView;
    }

    /**
     * 先显示上次缓存的轮播图、文章和附近的人
     */
    public void loadDataFromCache() {
        // Each cache entry is parsed on its own, so a missing or broken entry only skips its
        // section.
        HomeBannerResponse banner = parseJson(CacheUtil.getFromCache(CacheUtil.CACHE_HOME_BANNER), HomeBannerResponse.class);
        if (banner != null) {
            homePageView.showBanner(banner);
        }
        ArticleListResponse article = parseJson(CacheUtil.getFromCache(CacheUtil.CACHE_HOME_ARTICLE), ArticleListResponse.class);
        if (article != null) {
            homePageView.showArticle(article);
        }
        FriendResponse friend = parseJson(CacheUtil.getFromCache(CacheUtil.CACHE_HOME_FRIEND), FriendResponse.class);
        if (friend != null) {
            homePageView.showFriend(friend);
        }
    }

    public void loadBanner() {
        get(Urls.getHomeBannerInfo(), new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                // Null means the request failed or the body was empty; the cache is written only
                // when the list parsed, so a bad response does not replace the cached copy, yet
                // the view still gets null.
                HomeBannerResponse resp = response == null ? null : parseJson(response, HomeBannerResponse.class);
                if (resp != null && resp.getList() != null) {
                    CacheUtil.writeInCache(CacheUtil.CACHE_HOME_BANNER, response);
                }
                homePageView.showBanner(resp);
            }
        });
    }

    public void loadArticle() {
        get(Urls.getArticleListInHomePage(), new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                ArticleListResponse resp = response == null ? null : parseJson(response, ArticleListResponse.class);
                // Cached only when the nested article list is present.
                if (resp != null && resp.getData() != null && resp.getData().getDatas() != null) {
                    CacheUtil.writeInCache(CacheUtil.CACHE_HOME_ARTICLE, response);
                }
                homePageView.showArticle(resp);
            }
        });
    }

    /**
     * 定位后：交给视图、记到用户信息、上报位置、加载附近的人
     */
    public void loadLocation() {
        new LocationService().getLocationInfo(YDApplication.getInstance().getApplicationContext(), new LocationService.LocationListener() {
            @Override
            public void onResponseLocation(LocationInfo locationInfo) {
                homePageView.showLocation(locationInfo);

                // Converted once and used for the user bean, the location report and the
                // nearby-user request.
                String latitude = String.valueOf(locationInfo.getLatitude());
                String longitude = String.valueOf(locationInfo.getLongitude());
                UserBean user = YDApplication.getUser_2();
                user.setLatitude(latitude);
                user.setLongitude(longitude);

                // Sent with a null callback, so a failure shows no toast and the answer is
                // ignored; the token check still runs.
                request(Urls.commitLocationInfo(latitude, longitude, locationInfo.getProvince(), locationInfo.getCity()), HomePagePresenterImpl.this, null);
                // Nearby users need coordinates, so they are loaded from here once a location
                // arrives.
                loadFriend(user.getUserId(), latitude, longitude);
            }
        });
    }

    private void loadFriend(String userId, String latitude, String longitude) {
        get(Urls.getUsersSameTime(userId, FRIEND_COUNT, FRIEND_COUNT, latitude, longitude, 2), new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                FriendResponse resp = response == null ? null : parseJson(response, FriendResponse.class);
                if (resp != null && resp.getList() != null) {
                    CacheUtil.writeInCache(CacheUtil.CACHE_HOME_FRIEND, response);
                }
                homePageView.showFriend(resp);
            }
        });
    }

    public void initDocLibAdapter(Context context) {
        docLibAdapter = new HomeFileLibAdapter(context);
        homePageView.setDocLibAdapter(docLibAdapter);
        // The "all documents" bar stays hidden until loadAllDoc finds at least one document.
        homePageView.showDocListNav(false);
    }

    /**
     * 文档库第一页；有文档时显示“全部文档”栏
     */
    public void loadAllDoc() {
        get(Urls.getDocList(1, DOC_COUNT), new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                DocListCommentResp resp = response == null ? null : parseJson(response, DocListCommentResp.class);
                // On failure or a false result the adapter keeps its old data and the bar stays as
                // it was.
                if (resp != null && resp.isResult() && resp.getList() != null && docLibAdapter != null) {
                    docLibAdapter.setNewData(resp.getList());
                    // An empty list still replaces the data and hides the bar.
                    homePageView.showDocListNav(!resp.getList().isEmpty());
                }
            }
        });
    }

    public void cancelRequest() {
        // Cancels every request tagged with this presenter; get then skips the null callback for
        // them.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    // 失败时以 null 回调（被取消的除外）
    private void get(String url, final OnStringResponse onStringResponse) {
        OkHttpUtils.get().url(url).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // cancelRequest() 之后页面已销毁，不再回调
                if (!call.isCanceled()) {
                    // Cancelled calls are dropped so a destroyed page is not touched.
                    onStringResponse.onResponse(null);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body becomes null, so section callbacks treat it like a failure.
                onStringResponse.onResponse(TextUtils.isEmpty(response) ? null : response);
            }
        });
    }
}
