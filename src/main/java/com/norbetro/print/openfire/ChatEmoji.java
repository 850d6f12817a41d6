/*
 * Plain holder for one emoji; ChatEmojiFragment fills group, id, path and emojiId.
 */
package com.norbetro.print.openfire;

/**
 * 表情类
 */
public class ChatEmoji {
    public String group;
    public String id;
    public String emojiId;
    public String type;
    public String path;
}
