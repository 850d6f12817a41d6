/*
 * Maps the home-banner reply into a list of read-only banner entries, each giving an image, a jump
 * target and optional share data. With no setters, an entry keeps exactly the values it was parsed
 * with.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * Home banners: {list:[{imgUrl, jumpUrl, isNative, androidNativePageName, name, isShare, shareTitle, shareDesc, shareImageUrl, shareUrl}]}.
 */
public class HomeBannerResponse {

    /**
     * list is null when the reply omits it, and empty when there are no banners.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String imgUrl;
        private String jumpUrl;
        /**
         * isNative is an int flag, while isShare is a boolean, so the two are tested differently.
         */
        private int isNative;
        private String androidNativePageName;
        private String name;
        private boolean isShare;
        private String shareTitle;
        private String shareDesc;
        private String shareImageUrl;
        private String shareUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getIsNative() {
            return isNative;
        }

        /**
         * This page name only matters when the entry is opened natively; otherwise jumpUrl is the
         * target.
         */
        public String getAndroidNativePageName() {
            return androidNativePageName;
        }

        public String getName() {
            return name;
        }

        /**
         * The getter is named isShare() for a field also called isShare, so the bean-style
         * property name is "share".
         */
        public boolean isShare() {
            return isShare;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
