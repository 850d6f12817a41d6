package com.norbetro.print.openfire;

import com.norbetro.print.bean.UserBean;
import com.norbetro.print.db.DBCache;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.List;

public class ChatUtil {
    /**
     * The id is "<userId>-<otherId>-<chatType>-<highest+1>". With user 7, other 42, type chat and
     * stored messages numbered up to 4 it is "7-42-chat-5", even after an older one was deleted.
     * The numbers are read before the insert, so keep this order.
     */
    public static ChatMessage saveChatMessage(ChatMessage chatMessage,
                                              String otherId, String chatType, String state) {
        UserBean userBean = new UserBean(YDApplication.getInstance());
        int id = 0;
        for (ChatMessage stored : YDApplication.getInstance().getDbCache().getMessageListFromId(otherId, chatType)) {
            id = Math.max(id, Integer.parseInt(stored.getChatId().substring(stored.getChatId().lastIndexOf('-') + 1)));
        }
        chatMessage.setChatId(userBean.getUserId() + "-" + otherId
                + "-" + chatType + "-"
                + (id + 1));
        chatMessage.setChatType(chatType);
        chatMessage.setState(state);
        YDApplication.getInstance().getDbCache().insertMessage(chatMessage);
        return chatMessage;
    }

    /**
     * Updates the recent-contact row for otherId and type if one exists, otherwise inserts it.
     */
    public static void saveChatRecently(String otherId, String otherName,
                                        String time, String otherImg, String content, String type) {
        DBCache dbc = YDApplication.getInstance().getDbCache();
        if (dbc.hasRecentlyMessage(otherId, type)) {
            dbc.upDateRecentlyMessage(otherId, time, content, otherImg, type);
        } else {
            dbc.insertRecentlyMessage(otherId, otherName, time, otherImg,
                    content, type);
        }
    }

    public static void upDataChatRecentlyImg(String otherId,
                                             String otherimg, String type) {
        DBCache dbc = YDApplication.getInstance().getDbCache();
        if (dbc.hasRecentlyMessage(otherId, type)) {
            // Only existing rows change. Empty time and content are passed along with the new
            // image.
            dbc.upDateRecentlyMessage(otherId, "", "", otherimg, type);
        }
    }

    /**
     * 修改最近联系人头像和用户名
     *
     * @param otherId 联系人id
     * @param otherName 联系人昵称
     * @param photourl 联系人头像链接
     * @param type 联系人消息类型
     */
    public static void updateChatRecentlyImgAndNick(String otherId,
                                                    String otherName, String photourl, String type) {
        DBCache dbc = YDApplication.getInstance().getDbCache();
        if (dbc.hasRecentlyMessage(otherId, type)) {
            dbc.upDateRecentlyMessageHeadAndName(otherId, otherName, "", "",
                    photourl, type);
        }
    }

    /**
     * Takes the last message in the list and writes it to the recent list of chatUserId, under
     * the given type. Returns null when there are no messages.
     */
    public static ChatMessage updateChatRecentlyContent(String chatUserId, String type) {
        DBCache dbc = YDApplication.getInstance().getDbCache();
        List<ChatMessage> l = dbc.getMessageListFromId(chatUserId, type);
        ChatMessage cm = null;
        if (l != null && l.size() != 0) {
            cm = l.get(l.size() - 1);
            if (cm != null) {
                saveChatRecently(chatUserId, null, cm.getSendTime(), null,
                        cm.getMessage(), type);
            }
        }
        return cm;
    }

}
