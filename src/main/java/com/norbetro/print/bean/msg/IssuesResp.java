/*
 * Parses the question list into plain question, answer and link strings with no setters.
 * XiaoLeMsgResp reuses this DataBean as the item type of a message's locally filled issues list.
 */
package com.norbetro.print.bean.msg;

import java.util.List;

/**
 * Common questions with answers (/autoreply/getquestionlistapp).
 */
public class IssuesResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String question;
        private String answer;
        private String link;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public String getLink() {
            return link;
        }
    }
}
