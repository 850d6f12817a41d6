/*
 * Maps the major tree into flat rows that link to their parent by cid. A caller rebuilds the tree
 * by grouping rows on cid; for example, {id 5, cid 0} is a top major and {id 12, cid 5} sits under
 * it.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * .NET major tree: {ret, data:{rows:[{id, cid, name}]}}; cid is the parent id, 0 at the top.
 */
public class MajorResp {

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
             * Ids here are ints, while RegionResp uses string ids for a similar rows shape.
             */
            private int id;
            private int cid;
            private String name;

            public int getId() {
                return id;
            }

            public int getCid() {
                return cid;
            }

            public String getName() {
                return name;
            }
        }
    }
}
