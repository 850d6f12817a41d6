package com.norbetro.print.db;

/**
 * Column names shared by both tables. DBCache's query strings spell "chatId" and "fromId"
 * literally, so renaming a constant alone puts them out of step.
 */
public interface DBColumnName {
    String CHAT_CHAT_ID = "chatId";// 聊天id

    String CHAT_FROM_ID = "fromId";// 发件人ID
    String CHAT_FROM_NAME = "fromName";// 发件人名称
    String CHAT_FROM_HEADPATH = "fromHeadpath";// 发件人图片
    String CHAT_TIME = "time";// 消息发送时间

    String CHAT_TO_ID = "toId";// 收件人ID
    String CHAT_CHAT_TYPE = "chatType"; // 聊天类型
    String CHAT_MESSAGE_TYPE = "messageType";// 消息类型
    String CHAT_MESSAGE = "message"; // 消息
    String CHAT_PHOTO_PATH = "photoPath";// 图片存放路径
    String CHAT_PHOTO_URL = "photoURL";// 图片路径
    String CHAT_PHOTO_STATE = "photoState";// 图片状态
    String CHAT_STATE = "state"; // 消息状态
    String USER_ID= "UserId";//用户Id
    String USER_NAME= "UserName";//用户名称
    String CHAT_UNREAD_COUNT = "unreadCount";//未读消息数

}
