package com.norbetro.print.bean.article;

/**
 * Page script argument of showArticleModel: the article to show.
 */
public class GoHotArticleResponse {

    private int id;

    public int getId() {
        return id;
    }
}
