/*
 * RecyclerView that starts as a one-column vertical grid; setSpanCount replaces the layout manager
 * with a new grid of the given column count.
 */
package com.norbetro.print.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView laid out as a vertical grid; the column count is given with setSpanCount.
 */
public class YDGridRecycleView extends RecyclerView {

    public YDGridRecycleView(Context context) {
        this(context, null);
    }

    public YDGridRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 1));
    }

    public void setSpanCount(Context context, int spanCount) {
        // A fresh GridLayoutManager replaces the old one, so any settings made on the previous
        // manager are lost.
        setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
