package com.norbetro.print.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that lays its items out left to right unless a caller sets another layout manager.
 */
public class YDHorizontalRecycleView extends RecyclerView {

    public YDHorizontalRecycleView(Context context) {
        this(context, null);
    }

    public YDHorizontalRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
