/*
 * Creates and versions the SQLite file yd.db, which holds the two chat tables that DBCache reads
 * and writes. Column names come from DBColumnName, which DBCache also uses, so both sides agree on
 * them. The framework calls onCreate the first time the database is opened, and onUpgrade when the
 * version passed to the constructor is higher than the stored one.
 */
package com.norbetro.print.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper implements DBColumnName {

    private static final String DB_NAME = "yd.db";
    public static final String TABLE_CHAT_MESSAGE = "ChatMessage";
    public static final String TABLE_CHAT_RECENTLY = "ChatRecently";
    private Context context;

    public DBOpenHelper(Context context) {
        // Schema version 1; raising it triggers onUpgrade on devices that already have the file,
        // and that deletes all stored chats.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 聊天表
        StringBuilder chatMessage = new StringBuilder();
        // SQLite does not enforce varchar lengths, so longer text is stored in full. The primary
        // key on chatId allows one row per message id.
        chatMessage.append("CREATE TABLE ").append(TABLE_CHAT_MESSAGE)
                .append("(").append(CHAT_CHAT_ID).append(" varchar(50),") // id
                .append(CHAT_FROM_ID).append(" varchar(20),") // 发件人ID
                .append(CHAT_FROM_NAME).append(" varchar(20),") // 发件人名称
                .append(CHAT_FROM_HEADPATH).append(" varchar(100),") // 发件人头像
                .append(CHAT_TO_ID).append(" varchar(20),")// 收件人ID
                .append(CHAT_CHAT_TYPE).append(" varchar(10),") // 聊天类型
                .append(CHAT_MESSAGE).append(" varchar(200),") // 消息
                .append(CHAT_MESSAGE_TYPE).append(" varchar(10),") // 消息类型
                .append(CHAT_PHOTO_URL).append(" varchar(100),")// 图片地址
                .append(CHAT_PHOTO_PATH).append(" varchar(100),")// 图片路径
                .append(CHAT_PHOTO_STATE).append(" varchar(10),")// 图片状态
                .append(CHAT_TIME).append(" varchar(30),") // 发送时间
                .append(CHAT_STATE).append(" varchar(10),") // 消息状态
                .append("primary key(").append(CHAT_CHAT_ID).append(")")
                .append(")");
        db.execSQL(chatMessage.toString());
        //聊天最近联系表
        StringBuilder chatRecently = new StringBuilder();
        // chatId is again the primary key, so each user-contact-type key has one summary row;
        // unreadCount is the only INTEGER column.
        chatRecently.append("CREATE TABLE ").append(TABLE_CHAT_RECENTLY)
                .append("(").append(CHAT_CHAT_ID).append(" varchar(50),") // id
                .append(USER_ID).append(" varchar(20),") // id
                .append(USER_NAME).append(" varchar(20),") // 发件人名称
                .append(CHAT_TIME).append(" varchar(20),") // 发送时间
                .append(CHAT_MESSAGE).append(" varchar(200),")// 内容
                .append(CHAT_FROM_HEADPATH).append(" varchar(100),") // 头像
                .append(CHAT_UNREAD_COUNT).append(" INTEGER,")// 未读消息数
                .append("primary key(").append(CHAT_CHAT_ID).append(")")
                .append(")");
        db.execSQL(chatRecently.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the upgrade path drops the existing tables rather than converting
        // them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT_MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT_RECENTLY);
        // Rebuilding the tables through onCreate keeps the schema definition in one place.
        onCreate(db);
    }

}
