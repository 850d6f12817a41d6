/*
 * Holds the boot-page ad response, filled from JSON into private fields. The classes have getters
 * only, so nothing here changes the values once they are read.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * Boot-page ad list: {result, data:{datas:[{id, imgurl, jumpurl, name, isshare, sort, ...}]}}.
 */
public class AdResp {

    /**
     * This is the server's flag. data, and datas inside it, may still be null when those keys are
     * absent, so callers check each level.
     */
    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            /**
             * Each DatasBean is one ad, and any numeric key missing from the JSON reads as 0.
             */
            private int id;
            private String imgurl;
            private String jumpurl;
            private String name;
            /**
             * Flags are ints as sent in the JSON, not booleans, so callers compare them with
             * numbers.
             */
            private int isshare;
            private int sort;
            private String sharetitle;
            private String shareimageurl;
            private String sharedesc;
            private int isNative;
            private String androidNativePageName;

            public int getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getJumpurl() {
                return jumpurl;
            }

            public String getName() {
                return name;
            }

            public int getIsshare() {
                return isshare;
            }

            public int getSort() {
                return sort;
            }

            public String getSharetitle() {
                return sharetitle;
            }

            public String getShareimageurl() {
                return shareimageurl;
            }

            public String getSharedesc() {
                return sharedesc;
            }

            public int getIsNative() {
                return isNative;
            }

            public String getAndroidNativePageName() {
                return androidNativePageName;
            }
        }
    }
}
