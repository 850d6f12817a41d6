/*
 * Holds a result flag, a message and a DataBean whose datas list has one DatasBean per job type,
 * each with a positionId and a positionName.
 */
package com.norbetro.print.bean.empolyment;

import java.util.List;

/**
 * Job types (employment/jobtypes).
 */
public class EmJobTypeBean {

    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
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
             * positionId has a setter but positionName does not, so code can change an entry's id
             * but not its name.
             */
            private int positionId;
            private String positionName;

            public int getPositionId() {
                return positionId;
            }

            public void setPositionId(int positionId) {
                this.positionId = positionId;
            }

            public String getPositionName() {
                return positionName;
            }
        }
    }
}
