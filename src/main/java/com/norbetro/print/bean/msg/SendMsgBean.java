/*
 * Builds an outgoing chat message to be turned into JSON. Callers create a MsgContentBean, set its
 * fields and an optional PhotoBean, then attach it and the type to a SendMsgBean. The classes have
 * setters only, so their values are read back solely by serialization through the fields. Unset
 * object fields stay null, and with Gson's default settings they are left out of the JSON. Unset
 * numbers stay 0 and are still written.
 */
package com.norbetro.print.bean.msg;

/**
 * Body of an XMPP chat message: {"msgType":"chat","msgContent":{...}}, written with Gson.
 */
public class SendMsgBean {

    private String msgType;
    private MsgContentBean msgContent;

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgContent(MsgContentBean msgContent) {
        this.msgContent = msgContent;
    }

    public static class MsgContentBean {

        private String headUrl;
        private String message;
        private String messageType;
        private String name;
        /**
         * Held as a long, so a value beyond the int range, such as a milliseconds-since-epoch
         * count, fits without overflow.
         */
        private long sendTime;
        private int userId;
        private String userName;
        /**
         * When never set it stays null, and with Gson's defaults no photo key is written at all.
         */
        private PhotoBean photo;

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPhoto(PhotoBean photo) {
            this.photo = photo;
        }

        public static class PhotoBean {

            private int height;
            private int width;
            private String imageUrl;

            public void setHeight(int height) {
                this.height = height;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
