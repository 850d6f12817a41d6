/*
 * Holds letters as a success flag, a DataBean with the list, and one Serializable row per letter.
 * Each row carries a type, a status, the content, two name fields and a creation time as text. The
 * outer reply and DataBean are not Serializable, so trying to serialize them instead of a single
 * row would throw NotSerializableException.
 */
package com.norbetro.print.bean.letter;

import java.io.Serializable;
import java.util.List;

/**
 * Letters by status (/letter/getletterlistapp). Letters travel in Intents, so DatasBean is Serializable.
 */
public class LetterListResp {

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

        public static class DatasBean implements Serializable {

            private int id;
            /**
             * letterType and status are plain ints, and nothing in this class maps them to names.
             */
            private int letterType;
            private int status;
            private String content;
            private String userName;
            private String sendUserName;
            /**
             * Kept as text, because this class does no date parsing.
             */
            private String createTime;

            public int getId() {
                return id;
            }

            public int getLetterType() {
                return letterType;
            }

            public int getStatus() {
                return status;
            }

            public String getContent() {
                return content;
            }

            public String getUserName() {
                return userName;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
