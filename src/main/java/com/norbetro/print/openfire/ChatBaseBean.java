package com.norbetro.print.openfire;

/**
 * Envelope of an XMPP chat body, {"msgType":"chat","msgContent":{...}}, parsed with fastjson.
 * msgContent stays a JSON object; its text is parsed again as a ChatMessage.
 */
public class ChatBaseBean {

    private String msgType;
    private Object msgContent;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public Object getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(Object msgContent) {
        this.msgContent = msgContent;
    }
}
