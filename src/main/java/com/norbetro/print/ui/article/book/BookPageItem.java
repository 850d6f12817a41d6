/*
 * Holds one page of a book view: its text, an int page type and the chapter reply bean it came
 * from. The constructor sets only the chapter, so the text stays null and the type stays 0 until
 * their setters run.
 */
package com.norbetro.print.ui.article.book;

import com.norbetro.print.bean.article.TopicReplyListResp;

public class BookPageItem {
    private String pageContent;
    /** 页类型 */
    private int pageType;
    private TopicReplyListResp.DataBean.DatasBean chapter;

    public BookPageItem(TopicReplyListResp.DataBean.DatasBean chapter) {
        this.chapter = chapter;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getPageContent() {
        return pageContent;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public TopicReplyListResp.DataBean.DatasBean getChapter() {
        return chapter;
    }

    public void setChapter(TopicReplyListResp.DataBean.DatasBean chapter) {
        this.chapter = chapter;
    }


}
