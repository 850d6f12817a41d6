/*
 * Maps a .NET region reply into flat {id, name} rows. The same shape serves provinces, cities and
 * schools, so the kind of row depends on which request returned it. Callers check ret before
 * reading data.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * .NET provinces, cities or schools: {ret, data:{rows:[{id, name}]}}.
 */
public class RegionResp {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            /**
             * Ids are strings here, unlike the int ids of MajorResp, and are compared with equals.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
