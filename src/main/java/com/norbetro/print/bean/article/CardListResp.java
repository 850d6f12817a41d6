/*
 * Holds a batch of cards: a result flag and a list of DataBean items, each with an id, image,
 * header image, title, content and nickname, read through getters only.
 */
package com.norbetro.print.bean.article;

import java.io.Serializable;
import java.util.List;

/**
 * A batch of cards (/jscard/getroundcard). Cards travel between screens, so DataBean is Serializable.
 */
public class CardListResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only this nested class is Serializable, not CardListResp, so single cards can be written but
     * the whole response cannot. Its fields are all int or String, which serialize as they are.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String image;
        private String headerImg;
        private String title;
        private String content;
        private String userNick;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUserNick() {
            return userNick;
        }
    }
}
