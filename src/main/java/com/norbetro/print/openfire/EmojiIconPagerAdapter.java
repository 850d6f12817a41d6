/*
 * Contract for a pager adapter that also supplies, per position, an index and an icon URL.
 */
package com.norbetro.print.openfire;

public interface EmojiIconPagerAdapter {
    int getPagerCount();

    int getIndex(int position);

    String getIconUrl(int position);
}
