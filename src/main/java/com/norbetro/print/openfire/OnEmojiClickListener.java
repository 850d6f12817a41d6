/*
 * Callback that ChatEmojiFragment hands to EmojiPagerAdapter to receive a clicked ChatEmoji.
 */
package com.norbetro.print.openfire;

/**
 * 表情点击事件回调
 */
public interface OnEmojiClickListener {
    void onEmojiClick(ChatEmoji emoji);
}
