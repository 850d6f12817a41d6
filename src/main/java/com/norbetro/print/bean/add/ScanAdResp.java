/*
 * Maps the ad reply for the scan screen into a result flag and read-only ad entries. The entries
 * carry the same fields as the home banners, so both can be opened the same way: natively by page
 * name, or by jumpUrl with optional share data.
 */
package com.norbetro.print.bean.add;

import java.util.List;

/**
 * Ad on the scan screen: {result, list:[{imgUrl, isNative, androidNativePageName, name, isShare, shareTitle, shareDesc, jumpUrl, shareImageUrl, shareUrl}]}.
 */
public class ScanAdResp {

    private boolean result;
    /**
     * list is null when the reply omits it.
     */
    private List<ListBean> list;

    public boolean isResult() {
        return result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String imgUrl;
        /**
         * isNative is an int flag, while isShare is a boolean.
         */
        private int isNative;
        private String androidNativePageName;
        private String name;
        private boolean isShare;
        private String shareTitle;
        private String shareDesc;
        private String jumpUrl;
        private String shareImageUrl;
        private String shareUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsNative() {
            return isNative;
        }

        public String getAndroidNativePageName() {
            return androidNativePageName;
        }

        public String getName() {
            return name;
        }

        /**
         * The getter is named isIsShare(), unlike isShare() in HomeBannerResponse, so code that
         * handles both kinds of entry must call each by its own name.
         */
        public boolean isIsShare() {
            return isShare;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
