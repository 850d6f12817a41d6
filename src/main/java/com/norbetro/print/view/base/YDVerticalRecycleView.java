package com.norbetro.print.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that lays its rows out top to bottom by itself.
 */
public class YDVerticalRecycleView extends RecyclerView {

    public YDVerticalRecycleView(Context context) {
        this(context, null);
    }

    public YDVerticalRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Adds a thin line between rows. isVertical true draws it under each row (the usual case for
     * this vertical list); false draws it beside each item.
     */
    public void addDivider(Context context, boolean isVertical) {
        addItemDecoration(new DividerItemDecoration(context,
                isVertical ? DividerItemDecoration.VERTICAL : DividerItemDecoration.HORIZONTAL));
    }
}
