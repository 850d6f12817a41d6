/*
 * Holds delivery addresses as a success flag and a direct list of Serializable rows. Each row
 * keeps province and city both as ids and as names, and nothing here ties the two together.
 * isDefault is the only field with a setter.
 */
package com.norbetro.print.bean.material;

import java.io.Serializable;
import java.util.List;

/**
 * Delivery addresses: {result, data:[{id, userName, phone, provinceId, cityId, provinceName, cityName, addressInfo, isDefault}]}.
 */
public class AddressListResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String userName;
        private String phone;
        private int provinceId;
        private int cityId;
        private String provinceName;
        private String cityName;
        private String addressInfo;
        /**
         * An int flag, not a boolean, so compare it with a number.
         */
        private int isDefault;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public int getIsDefault() {
            return isDefault;
        }

        /**
         * Changes only this row, so unless the caller also clears the previous default, two rows
         * can both read as default.
         */
        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}
