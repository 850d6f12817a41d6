/*
 * Holds a page of articles as a success flag, a DataBean with the list, and one DatasBean per
 * article. Only the row type is Serializable. Serializing the outer reply or DataBean would
 * therefore throw NotSerializableException, while a single row can be written out. zanNum and
 * isZan can change in place, and everything else stays as received.
 */
package com.norbetro.print.bean.game;

import java.io.Serializable;
import java.util.List;

/**
 * A page of game articles (game/app/getindexarticle). createTime is milliseconds as text; an article
 * travels in an Intent, so DatasBean is Serializable.
 */
public class GameListResp {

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

        /**
         * Declares no serialVersionUID, so Java computes one from the class shape, and adding or
         * removing fields changes it.
         */
        public static class DatasBean implements Serializable {

            private int id;
            private String userLogo;
            private String topImg;
            private String userName;
            /**
             * Stored as text, so a caller must parse it, for example with Long.parseLong, before
             * using it as a time.
             */
            private String createTime;
            private String articleTitle;
            private String remark;
            private int shareNum;
            private int commentNum;
            private int zanNum;
            private int isZan;
            /**
             * Has no setter, so it only ever reflects what the reply sent.
             */
            private int isBlack;

            public int getId() {
                return id;
            }

            public String getUserLogo() {
                return userLogo;
            }

            public String getTopImg() {
                return topImg;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getArticleTitle() {
                return articleTitle;
            }

            public String getRemark() {
                return remark;
            }

            public int getShareNum() {
                return shareNum;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public int getZanNum() {
                return zanNum;
            }

            /**
             * Leaves isZan untouched, so a caller updating the like state sets both values, for
             * example zanNum from 4 to 5 along with the new isZan.
             */
            public void setZanNum(int zanNum) {
                this.zanNum = zanNum;
            }

            public int getIsZan() {
                return isZan;
            }

            public void setIsZan(int isZan) {
                this.isZan = isZan;
            }

            public int getIsBlack() {
                return isBlack;
            }
        }
    }
}
