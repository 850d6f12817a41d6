/*
 * Maps the school list into id and name entries. DataBean also has setters, so entries can be
 * built or changed locally, for example for SchoolItem rows.
 */
package com.norbetro.print.bean.account;

import java.util.List;

/**
 * Schools: {result, data:[{id, name}]}.
 */
public class SchoolListResp {

    private boolean result;
    /**
     * data is null when the key is missing, so check it before building rows.
     */
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * id is an int here, while RegionResp rows carry string ids.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
