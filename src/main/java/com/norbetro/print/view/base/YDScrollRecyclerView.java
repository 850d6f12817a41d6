package com.norbetro.print.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Horizontal card list (one card per screen with a snap helper) that can tell which card is shown.
 */
public class YDScrollRecyclerView extends RecyclerView {

    public YDScrollRecyclerView(Context context) {
        this(context, null);
    }

    public YDScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Adapter position of the first fully shown item; if none is fully shown (mid swipe), the
     * first partly shown one; NO_POSITION when the list is empty.
     */
    public int getFirstVisiblePosition() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int position = manager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            position = manager.findFirstVisibleItemPosition();
        }
        return position;
    }
}
