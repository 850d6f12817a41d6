/*
 * Callbacks that feed results into the home screen: banner, article, friend and location data, the
 * document-list nav visibility, and the document-list adapter. HomeFragment implements every one
 * of them.
 */
package com.norbetro.print.ui.home;

import cn.solledor.lib.bean.LocationInfo;

import com.norbetro.print.adapter.HomeFileLibAdapter;
import com.norbetro.print.bean.HomeBannerResponse;
import com.norbetro.print.bean.article.ArticleListResponse;
import com.norbetro.print.bean.encounter.FriendResponse;

/**
 * 首页合并接口
 */
public interface IHomePageView {
    void showBanner(HomeBannerResponse response);
    void showArticle(ArticleListResponse response);
    void showFriend(FriendResponse response);
    void showLocation(LocationInfo locationInfo);
    void showDocListNav(boolean isShow);
    void setDocLibAdapter(HomeFileLibAdapter homeFileLibAdapter);
}
