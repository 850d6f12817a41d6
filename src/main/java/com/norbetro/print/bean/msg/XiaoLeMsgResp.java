/*
 * Holds the assistant conversation as rows, each carrying one kind of content chosen by
 * noticeType, plus an optional native page reference. DataBean has setters for every field except
 * isNative and androidNativePageName. That lets the app build its own rows, such as a question
 * list row, with the same type it parses. Rows it builds itself always keep isNative at 0 and
 * androidNativePageName at null.
 */
package com.norbetro.print.bean.msg;

import java.util.List;

/**
 * The assistant conversation (smhappy/getmessagelist). noticeType: 0 text, 1 image, 2 link, 3 emoji.
 * issues is filled locally for a question list row and is not sent by the server.
 */
public class XiaoLeMsgResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String createTime;
        /**
         * A missing field gives 0, so the row is treated as text. A value outside 0 to 3 matches
         * none of the kinds listed in the class comment.
         */
        private int noticeType;
        private int sendUserId;
        private String content;
        private String imageUrl;
        private String linkUrl;
        /**
         * An int flag that is set only by parsing, since it has no setter. It stays 0 when absent.
         */
        private int isNative;
        private String androidNativePageName;
        /**
         * Null on parsed rows unless setIssues is called. It shares IssuesResp's row type, so
         * questions fetched there can be attached here without conversion.
         */
        private List<IssuesResp.DataBean> issues;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public int getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(int sendUserId) {
            this.sendUserId = sendUserId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getIsNative() {
            return isNative;
        }

        public String getAndroidNativePageName() {
            return androidNativePageName;
        }

        public List<IssuesResp.DataBean> getIssues() {
            return issues;
        }

        public void setIssues(List<IssuesResp.DataBean> issues) {
            this.issues = issues;
        }
    }
}
