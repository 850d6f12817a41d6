/*
 * Stores chat history for the logged-in user in two SQLite tables through DBOpenHelper.
 * ChatMessage holds individual messages, and ChatRecently holds one summary row per conversation
 * with its last text, time, avatar and unread count. Every key is built from the current user's
 * id, read from UserBean, then the other party's id and the chat type, joined by hyphens, so each
 * user's rows stay apart in one database. Message keys add a further hyphenated part, which is why
 * message queries match by LIKE prefix while conversation rows match exactly.
 */
package com.norbetro.print.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norbetro.print.bean.UserBean;
import com.norbetro.print.openfire.ChatMessage;
import com.norbetro.print.openfire.ChatRecentlyBean;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.ArrayList;
import java.util.List;

public class DBCache implements DBColumnName {

    /**
     * One helper per DBCache; SQLiteOpenHelper caches the database it opens, so the get...Database
     * calls in each method reuse one connection until close.
     */
    private DBOpenHelper dbOpenHelper;

    public DBCache(Context mContext) {
        dbOpenHelper = new DBOpenHelper(mContext);
    }

    public void close() {
        // Closes the database the helper opened; later calls on this object reopen it on demand.
        dbOpenHelper.close();
    }

    /**
     * 查询聊天记录总数
     */
    public int getMessageCount(String id, String type) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        int count = 0;
        // The trailing "-%" makes this a prefix match. For user "7", id "12" and type "chat", the
        // pattern "7-12-chat-%" matches "7-12-chat-1001" but not "7-123-chat-1", because the
        // hyphen must follow the id directly.
        String chatId = new UserBean(YDApplication.getInstance()).getUserId() + "-" + id + "-" + type + "-%";
        Cursor cursor = db.rawQuery("SELECT * FROM ChatMessage WHERE chatId like ?", new String[]{chatId});
        // getCount gives the number of matching rows, 0 when there are none.
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 获取与某用户的聊天记录
     */
    public List<ChatMessage> getMessageListFromId(String id, String type) {
        List<ChatMessage> chatList = new ArrayList<ChatMessage>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String chatId = new UserBean(YDApplication.getInstance()).getUserId() + "-" + id + "-" + type + "-%";
        Cursor cursor = db.rawQuery("SELECT * FROM ChatMessage WHERE chatId like ?", new String[]{chatId});
        // No ORDER BY is given, so rows come back in whatever order SQLite yields; callers that
        // need time order must sort.
        while (cursor.moveToNext()) {
            ChatMessage message = new ChatMessage();
            message.setChatId(cursor.getString(cursor.getColumnIndex(CHAT_CHAT_ID)));
            message.setChatType(cursor.getString(cursor.getColumnIndex(CHAT_CHAT_TYPE)));
            message.setHeadUrl(cursor.getString(cursor.getColumnIndex(CHAT_FROM_HEADPATH)));
            message.setMessage(cursor.getString(cursor.getColumnIndex(CHAT_MESSAGE)));
            message.setMessageType(cursor.getString(cursor.getColumnIndex(CHAT_MESSAGE_TYPE)));
            // Only messages whose type is "I" or "E" get a PhotoInfo; for other types the three
            // photo columns are not read and setPhoto is not called.
            if ("I".equals(message.getMessageType()) || "E".equals(message.getMessageType())) {
                // PhotoInfo is an inner class of ChatMessage, so it is created through the message
                // instance.
                ChatMessage.PhotoInfo photo = message.new PhotoInfo();
                photo.setImageUrl(cursor.getString(cursor.getColumnIndex(CHAT_PHOTO_URL)));
                photo.setState(cursor.getString(cursor.getColumnIndex(CHAT_PHOTO_STATE)));
                photo.setImagePath(cursor.getString(cursor.getColumnIndex(CHAT_PHOTO_PATH)));
                message.setPhoto(photo);
            }
            message.setSendTime(cursor.getString(cursor.getColumnIndex(CHAT_TIME)));
            message.setState(cursor.getString(cursor.getColumnIndex(CHAT_STATE)));
            message.setToId(cursor.getString(cursor.getColumnIndex(CHAT_TO_ID)));
            message.setUserId(cursor.getString(cursor.getColumnIndex(CHAT_FROM_ID)));
            message.setUserName(cursor.getString(cursor.getColumnIndex(CHAT_FROM_NAME)));
            chatList.add(message);
        }
        cursor.close();
        return chatList;
    }

    /**
     * 插入一条消息
     */
    public void insertMessage(ChatMessage message) {
        // chatId is the table's primary key, so inserting a message whose chatId already exists
        // fails. insert reports this by returning -1, which is ignored here, and the stored row
        // stays unchanged.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CHAT_CHAT_ID, message.getChatId());
        values.put(CHAT_CHAT_TYPE, message.getChatType());
        values.put(CHAT_TO_ID, message.getToId());
        values.put(CHAT_FROM_ID, message.getUserId());
        values.put(CHAT_FROM_NAME, message.getUserName());
        values.put(CHAT_FROM_HEADPATH, message.getHeadUrl());
        values.put(CHAT_MESSAGE, message.getMessage());
        values.put(CHAT_MESSAGE_TYPE, message.getMessageType());
        // Photo columns are written only when the message carries a photo; otherwise they stay
        // NULL.
        if (message.getPhoto() != null) {
            values.put(CHAT_PHOTO_URL, message.getPhoto().getImageUrl());
            values.put(CHAT_PHOTO_PATH, message.getPhoto().getImagePath());
            values.put(CHAT_PHOTO_STATE, message.getPhoto().getState());
        }
        values.put(CHAT_TIME, message.getSendTime());
        values.put(CHAT_STATE, message.getState());

        db.insert(DBOpenHelper.TABLE_CHAT_MESSAGE, null, values);
    }

    /**
     * 消息状态更新
     */
    public void upDateMessage(String chatid, String time, String state, String photoState) {
        // Targets the single row whose chatId equals chatid exactly. Only the non-empty values
        // among state, time and photoState are written, so empty ones leave their columns as they
        // are.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(state)) {
            values.put(CHAT_STATE, state);
        }
        if (!TextUtils.isEmpty(time)) {
            values.put(CHAT_TIME, time);
        }
        if (!TextUtils.isEmpty(photoState)) {
            values.put(CHAT_PHOTO_STATE, photoState);
        }
        db.update(DBOpenHelper.TABLE_CHAT_MESSAGE, values, "chatId=?",
                new String[]{chatid});
    }

    public void updateMessageNick(String userId, String userName) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Renames the sender on every stored message from userId, across all chats. An empty
        // userName leaves values empty, and the update is skipped, because update rejects empty
        // values.
        if (!TextUtils.isEmpty(userName)) {
            values.put(CHAT_FROM_NAME, userName);
        }
        if (values.size() != 0) {
            db.update(DBOpenHelper.TABLE_CHAT_MESSAGE, values, "fromId=?",
                    new String[]{userId});
        }
    }

    /**
     * 删除一条聊天消息
     */
    public void deleteChatMessageItem(ChatMessage message) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // The message's own chatId serves as the LIKE pattern, so unless it contains wildcard
        // characters, only that one message is deleted.
        db.delete(DBOpenHelper.TABLE_CHAT_MESSAGE, "chatId like ?",
                new String[]{message.getChatId()});
    }


    /**
     * 删除与某用户的聊天记录
     */
    public void deleteChatMessage(String userid, String type) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Uses the same prefix pattern as getMessageCount, so every stored message of this
        // conversation is removed; the ChatRecently row is left untouched.
        String chatId = new UserBean(YDApplication.getInstance()).getUserId() + "-" + userid + "-" + type + "-%";
        db.delete(DBOpenHelper.TABLE_CHAT_MESSAGE, "chatId like ?",
                new String[]{chatId});
    }

    /**
     * 插入一条最近聊天
     */
    public void insertRecentlyMessage(String userid, String username, String time, String img, String content, String type) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Conversation keys have no trailing part: user "7", userid "12" and type "chat" give
        // "7-12-chat". unreadCount is not set here, so the new row starts with it NULL. A second
        // insert for the same key fails on the primary key and returns -1.
        values.put(CHAT_CHAT_ID, new UserBean(YDApplication.getInstance()).getUserId() + "-" + userid + "-" + type);
        values.put(USER_NAME, username);
        values.put(USER_ID, userid);
        values.put(CHAT_TIME, time);
        values.put(CHAT_MESSAGE, content);
        values.put(CHAT_FROM_HEADPATH, img);
        db.insert(DBOpenHelper.TABLE_CHAT_RECENTLY, null, values);
    }

    /**
     * 获取最近聊天
     */
    public List<ChatRecentlyBean> getRecentlyMessage(String type) {
        List<ChatRecentlyBean> chatList = new ArrayList<ChatRecentlyBean>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Matches every conversation of this user with the given type: "7-%-chat" matches both
        // "7-12-chat" and "7-30-chat".
        String chatId = new UserBean(YDApplication.getInstance()).getUserId() + "-%-" + type;
        Cursor cursor = db.rawQuery("SELECT * FROM ChatRecently WHERE chatId like ?", new String[]{chatId});
        while (cursor.moveToNext()) {
            ChatRecentlyBean message = new ChatRecentlyBean();
            message.setUserid(cursor.getString(cursor.getColumnIndex(USER_ID)));
            message.setUsername(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            message.setContent(cursor.getString(cursor.getColumnIndex(CHAT_MESSAGE)));
            message.setImageUrl(cursor.getString(cursor.getColumnIndex(CHAT_FROM_HEADPATH)));
            message.setTime(cursor.getString(cursor.getColumnIndex(CHAT_TIME)));
            message.setUnreadCount(cursor.getInt(cursor.getColumnIndex(CHAT_UNREAD_COUNT)));
            chatList.add(message);
        }
        cursor.close();
        return chatList;
    }

    /**
     * 根据Id得到未读消息数
     */
    public int getRecentlyUnreadCount(String userid, String type) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        int count = 0;
        String chatId = new UserBean(YDApplication.getInstance()).getUserId() + "-" + userid + "-" + type;
        Cursor cursor = db.rawQuery("SELECT * FROM ChatRecently WHERE chatId=?", new String[]{chatId});
        // chatId is the primary key, so at most one row matches; when none does, the method
        // returns 0.
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex(CHAT_UNREAD_COUNT));
        }
        cursor.close();
        return count;
    }

    /**
     * 得到所有未读总数
     */
    public int getRecentlyAllUnreadCount() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        int count = 0;
        // Only conversations of type "chat" are summed: two such rows with unread counts 2 and 3
        // give 5, and rows of other types are ignored.
        String chatId = new UserBean(YDApplication.getInstance()).getUserId() + "-%-chat";
        Cursor cursor = db.rawQuery("SELECT * FROM ChatRecently WHERE chatId like ? ", new String[]{chatId});
        while (cursor.moveToNext()) {
            count += cursor.getInt(cursor.getColumnIndex(CHAT_UNREAD_COUNT));
        }
        cursor.close();
        return count;
    }

    /**
     * 更新未读消息数
     */
    public void upDateRecentlyUnreadCount(String userid, String type, int count) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String chatid = new UserBean(YDApplication.getInstance()).getUserId() + "-" + userid + "-" + type;

        // Sets the count outright rather than adding to it; if no row has this key, nothing
        // changes.
        values.put(CHAT_UNREAD_COUNT, count);
        db.update(DBOpenHelper.TABLE_CHAT_RECENTLY, values, "chatId=?",
                new String[]{chatid});
    }

    public boolean hasRecentlyMessage(String id, String type) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String chatId = new UserBean(YDApplication.getInstance()).getUserId() + "-" + id + "-" + type;
        Cursor cursor = db.rawQuery("SELECT * FROM ChatRecently WHERE chatId=?", new String[]{chatId});
        int count = cursor.getCount();
        cursor.close();
        return count != 0;
    }

    /**
     * 聊天消息更新
     */
    public void upDateRecentlyMessage(String userid, String time, String content, String img, String type) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String chatid = new UserBean(YDApplication.getInstance()).getUserId() + "-" + userid + "-" + type;
        // Empty arguments are skipped, so callers can update just some fields; when all three are
        // empty, nothing is written.
        if (!TextUtils.isEmpty(content)) {
            values.put(CHAT_MESSAGE, content);
        }
        if (!TextUtils.isEmpty(time)) {
            values.put(CHAT_TIME, time);
        }
        if (!TextUtils.isEmpty(img)) {
            values.put(CHAT_FROM_HEADPATH, img);
        }
        if (values.size() != 0) {
            // Any exception from the update is caught and dropped, so a failed write leaves the
            // row as it was, with no signal to the caller.
            try {
                db.update(DBOpenHelper.TABLE_CHAT_RECENTLY, values, "chatId=?",
                        new String[]{chatid});
            } catch (Exception e) {
            }
        }
    }

    /**
     * 聊天消息更新
     */
    public void upDateRecentlyMessageHeadAndName(String userid, String userName, String time, String content, String img, String type) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String chatid = new UserBean(YDApplication.getInstance()).getUserId() + "-" + userid + "-" + type;
        if (!TextUtils.isEmpty(content)) {
            values.put(CHAT_MESSAGE, content);
        }
        // Works like upDateRecentlyMessage but can also rename the contact; an empty userName
        // keeps the stored name.
        if (!TextUtils.isEmpty(userName)) {
            values.put(USER_NAME, userName);
        }
        if (!TextUtils.isEmpty(time)) {
            values.put(CHAT_TIME, time);
        }
        if (!TextUtils.isEmpty(img)) {
            values.put(CHAT_FROM_HEADPATH, img);
        }
        if (values.size() != 0) {
            try {
                db.update(DBOpenHelper.TABLE_CHAT_RECENTLY, values, "chatId=?",
                        new String[]{chatid});
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除一条最近聊天
     */
    public void deleteRecentlyMessage(String userid, String type) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Matches the exact key, so only that one conversation row is removed; its messages in
        // ChatMessage stay.
        db.delete(DBOpenHelper.TABLE_CHAT_RECENTLY, "chatId=?",
                new String[]{new UserBean(YDApplication.getInstance()).getUserId() + "-" + userid + "-" + type});
    }

    /**
     * 删除最近聊天
     */
    public void deleteChatRecentlyMessage(String userid) {
        // Shorthand for removing the conversation row of type "chat".
        deleteRecentlyMessage(userid, "chat");
    }

    private String convertDbString(Object obj) {
        // Turns null into "" and anything else into its String.valueOf text.
        String result = "";
        if (obj != null) {
            result = String.valueOf(obj);
        }
        return result;
    }

    private String convertIntString(Object obj) {
        // Works like convertDbString, except that null becomes "0".
        String result = "0";
        if (obj != null) {
            result = String.valueOf(obj);
        }
        return result;
    }

    private int convertInt(String obj) {
        int code = 0;
        try {
            // Falls back to 0 for null or non-numeric text: "42" gives 42, while "abc" or null
            // gives 0.
            code = Integer.parseInt(obj);
        } catch (NumberFormatException e) {
        }
        return code;
    }
}
