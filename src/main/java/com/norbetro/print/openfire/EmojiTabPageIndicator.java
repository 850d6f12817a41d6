/*
 * Shows one square icon tab per emoji group in a horizontally scrolling row and keeps the selected
 * tab in step with a ViewPager whose adapter is cast to EmojiIconPagerAdapter. setViewPager
 * subscribes this view to the pager's page changes and rebuilds the tabs through
 * notifyDataSetChanged. A tap moves the pager to the group's first page from getIndex, and a
 * selected page is mapped back to its group with the same getIndex values. Scroll events and
 * scroll state changes are passed on unchanged to the one listener set by setOnPageChangeListener,
 * and mSelectedTab carries the selection across rebuilds.
 */
package com.norbetro.print.openfire;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tab row of the emoji panel: one icon per emoji group, taken from the pager adapter (which must
 * be an EmojiIconPagerAdapter). A tab tap jumps to the group's first page; paging selects the tab
 * of the group the page belongs to.
 */
public class EmojiTabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * Child i is the tab of group i, which setCurrentItem relies on when it matches indexes.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Last selected group index; notifyDataSetChanged reuses it, clamped to the new tab count, so
     * a rebuild keeps the same tab.
     */
    private int mSelectedTab;

    public EmojiTabPageIndicator(Context context) {
        this(context, null);
    }

    public EmojiTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow wider than this view so the scroll view has
        // something to scroll.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so the listener is not added a second time.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the old pager so its page changes no longer move these tabs.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Runs after the listener is attached, so onPageSelected can pick the matching tab for
        // this page.
        view.setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Old tabs are removed first so each rebuild starts from an empty row; with no adapter the
        // row stays empty.
        mTabLayout.removeAllViews();
        EmojiIconPagerAdapter adapter = (EmojiIconPagerAdapter) mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Tabs are 48 dp squares with a fifth of that as padding on each side; at density 2.0 that
        // is 96 px tabs with 19 px padding, since 96 / 5 is truncated.
        int size = (int) (getResources().getDisplayMetrics().density * 48);
        int padding = size / 5;
        for (int i = 0; i < adapter.getPagerCount(); i++) {
            final int tab = i;
            ImageView icon = new ImageView(getContext());
            icon.setPadding(padding, padding, padding, padding);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadIcon(icon, adapter.getIconUrl(i));
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is read again at tap time, so the jump uses whatever adapter the
                    // pager holds then.
                    EmojiIconPagerAdapter a = (EmojiIconPagerAdapter) mViewPager.getAdapter();
                    mViewPager.setCurrentItem(a.getIndex(tab));
                    // Highlights at once instead of waiting for the onPageSelected that the page
                    // change triggers.
                    setCurrentItem(tab);
                }
            });
            mTabLayout.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        // Clamps the kept selection: with 3 tabs and mSelectedTab 5 it selects 2; with no tabs it
        // selects 0, which highlights nothing.
        setCurrentItem(Math.min(mSelectedTab, Math.max(0, adapter.getPagerCount() - 1)));
    }

    /**
     * A null URL, or a failure to open the asset, leaves the icon without an image; the failure is
     * only printed.
     */
    private void loadIcon(ImageView icon, String url) {
        if (url == null) {
            return;
        }
        // URLs without the prefix are used as asset paths unchanged.
        String path = url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
        try {
            InputStream in = getContext().getAssets().open(path);
            icon.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects tab number item (a group index).
     */
    @Override
    public void setCurrentItem(int item) {
        mSelectedTab = item;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            // Every other tab is cleared to transparent, so an earlier highlight does not remain.
            tab.setBackgroundColor(i == item ? Color.parseColor("#E6E6E6") : Color.TRANSPARENT);
            if (i == item) {
                // Centres the tab: in a 400 px wide view a 96 px tab at left 480 gives scroll X
                // 480 - (400 - 96) / 2 = 328; HorizontalScrollView keeps the value within its
                // scroll range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept; a later call replaces it, and null stops all forwarding.
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is the last group whose first page is not after this page.
        EmojiIconPagerAdapter adapter = (EmojiIconPagerAdapter) mViewPager.getAdapter();
        // With groups starting at pages 0, 4 and 9, position 6 passes the test for groups 0 and 1,
        // so tab 1 is chosen.
        int tab = 0;
        for (int i = 0; i < adapter.getPagerCount(); i++) {
            if (adapter.getIndex(i) <= position) {
                tab = i;
            }
        }
        // The tab is updated before the outside listener hears about the page.
        setCurrentItem(tab);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
