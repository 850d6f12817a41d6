/*
 * Holds a result flag and a list of topics, each a DataBean with an id, name, text and image.
 */
package com.norbetro.print.bean.article;

import java.io.Serializable;
import java.util.List;

/**
 * Topics (/jstopic/getjstoplist). A topic travels in an Intent, so DataBean is Serializable.
 */
public class TopicListResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only DataBean is Serializable, and its fields are only int and String. One topic can
     * therefore be written whole, while the outer response cannot.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String topicName;
        private String content;
        private String image;

        public int getId() {
            return id;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
