/*
 * Emoji folder: current is its first page, size its page count, index its list position.
 */
package com.norbetro.print.openfire;

import java.util.ArrayList;

/**
 * 表情分组
 */
public class ChatEmojiGroup {
	public String group;
	public ArrayList<ChatEmoji> emojis;
	public int current;
	public int size;
	public int index;
}
