/*
 * Holds cities grouped by index: data is a list of DataBean groups, each with an addrIndex string
 * and an addrList of AddrListBean entries. Each entry gives a parent id, a city id and a name.
 * cityId and cityName are the only fields with setters, so a caller can change an entry or build a
 * new one through the implicit constructor.
 */
package com.norbetro.print.bean.empolyment;

import java.util.List;

/**
 * Cities grouped by initial letter (employment/allcity). cityId 0 stands for the whole country.
 */
public class EmAllCityBean {

    private boolean result;
    private String msg;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String addrIndex;
        private List<AddrListBean> addrList;

        public String getAddrIndex() {
            return addrIndex;
        }

        public List<AddrListBean> getAddrList() {
            return addrList;
        }

        public static class AddrListBean {

            /**
             * parentId has no setter, so an entry built in code keeps parentId 0.
             */
            private int parentId;
            private int cityId;
            private String cityName;

            public int getParentId() {
                return parentId;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }
        }
    }
}
