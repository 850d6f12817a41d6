/*
 * Backs the emoji panel ViewPager, where each inner list of mPages is one page. instantiateItem
 * builds a fresh view in code for each page: a vertical LinearLayout of two weighted rows, each
 * holding four weighted ImageViews. Each emoji's bitmap is decoded from assets by its path, and
 * clicks go to the listener. The EmojiIconPagerAdapter methods serve the group tab strip from two
 * parallel lists, so setTabCurs and setTabIcons must be given lists of the same length.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbetro.print.openfire.ChatEmoji;
import com.norbetro.print.openfire.EmojiIconPagerAdapter;
import com.norbetro.print.openfire.OnEmojiClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel pages: each page shows up to 8 emojis (2 rows of 4) read from assets; a tap hands
 * the emoji to the listener. Also gives the tab row one icon and first page per emoji group.
 */
public class EmojiPagerAdapter extends PagerAdapter implements EmojiIconPagerAdapter {
    /**
     * A page shows at most COLUMNS * ROWS = 8 emojis, and entries past the eighth in a page list
     * are never shown.
     */
    private static final int COLUMNS = 4;
    private static final int ROWS = 2;

    private Context mContext;
    private List<ArrayList<ChatEmoji>> mPages;
    private OnEmojiClickListener mListener;
    /**
     * Both lists start empty, so the tab methods report no groups until the setters are called.
     */
    private List<Integer> mTabCurs = new ArrayList<>();
    private List<String> mTabIcons = new ArrayList<>();

    public EmojiPagerAdapter(Context context, List<ArrayList<ChatEmoji>> pages, OnEmojiClickListener listener) {
        mContext = context;
        mPages = pages;
        mListener = listener;
    }

    /**
     * First page of each group, in group order.
     */
    public void setTabCurs(List<Integer> tabCurs) {
        mTabCurs = tabCurs;
    }

    /**
     * Icon URL (file:///android_asset/...) of each group, in group order.
     */
    public void setTabIcons(List<String> tabIcons) {
        mTabIcons = tabIcons;
    }

    @Override
    public int getCount() {
        // The page count is the number of inner lists, whatever their sizes.
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing the two by
        // identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(mContext);
        page.setOrientation(LinearLayout.VERTICAL);
        List<ChatEmoji> emojis = mPages.get(position);
        // The padding is 8 dp converted to pixels. For example, density 3.0 gives 24 px on each
        // side.
        int padding = (int) (mContext.getResources().getDisplayMetrics().density * 8);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(mContext);
            for (int column = 0; column < COLUMNS; column++) {
                ImageView cell = new ImageView(mContext);
                cell.setPadding(padding, padding, padding, padding);
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Cells are filled row by row. For example, row 1, column 2 maps to 1 * 4 + 2 = 6,
                // the seventh emoji.
                int index = row * COLUMNS + column;
                // Cells past the end of the page's list are added as empty ImageViews with no
                // click listener, so a short last page keeps the same grid spacing.
                if (index < emojis.size()) {
                    final ChatEmoji emoji = emojis.get(index);
                    // If the asset cannot be opened, the stack trace is printed and the cell shows
                    // no image, but it still gets the click listener below.
                    try {
                        InputStream in = mContext.getAssets().open(emoji.path);
                        cell.setImageBitmap(BitmapFactory.decodeStream(in));
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Each cell's listener captures its own emoji. mListener is checked at click
                    // time because it may be null.
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onEmojiClick(emoji);
                            }
                        }
                    });
                }
                // Zero width with weight 1 makes the four cells share the row width equally.
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Zero height with weight 1 makes the two rows share the page height equally.
            page.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is dropped and not reused, so revisiting a page rebuilds it and decodes
        // its bitmaps again.
        container.removeView((View) object);
    }

    @Override
    public int getPagerCount() {
        // The number of groups is taken from the icon list alone.
        return mTabIcons.size();
    }

    @Override
    public int getIndex(int position) {
        // Returns the first page of group position, so mTabCurs needs an entry for every icon.
        return mTabCurs.get(position);
    }

    @Override
    public String getIconUrl(int position) {
        return mTabIcons.get(position);
    }
}
