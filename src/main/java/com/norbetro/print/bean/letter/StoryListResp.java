/*
 * Holds a success flag and a direct list of entries, without the middle DataBean level most
 * replies have. Both classes are Serializable, so the reply can be written out as a whole.
 */
package com.norbetro.print.bean.letter;

import java.io.Serializable;
import java.util.List;

/**
 * Story board entries (/letter/letterstoryboard/getlistapp). The whole reply travels in an Intent.
 */
public class StoryListResp implements Serializable {

    private boolean result;
    /**
     * Null when the reply has no list; each entry gives an id plus a cover address and an article
     * address as strings.
     */
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String coverUrl;
        private String articleUrl;

        public int getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getArticleUrl() {
            return articleUrl;
        }
    }
}
