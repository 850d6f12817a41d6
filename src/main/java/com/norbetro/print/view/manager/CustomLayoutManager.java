package com.norbetro.print.view.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal carousel layout: items side by side with a fixed space between them, and helpers
 * that find the item nearest the middle of the list (see CenterScrollListener).
 */
public class CustomLayoutManager extends LinearLayoutManager {
    /**
     * Gap in pixels between two neighbouring items, half on each side of every item.
     */
    protected int mSpace;
    private final RecyclerView.ItemDecoration mSpaceDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mSpace / 2;
            outRect.right = mSpace - mSpace / 2;
        }
    };

    public CustomLayoutManager(Context context, int space) {
        super(context, HORIZONTAL, false);
        mSpace = space;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(mSpaceDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(mSpaceDecoration);
    }

    protected float getCenterX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    protected float getChildCenterX(View child) {
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
    }

    /**
     * The laid-out child whose centre is nearest the list's centre, or null when there is none.
     */
    protected View findCenterView() {
        View center = null;
        float best = Float.MAX_VALUE;
        float centerX = getCenterX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(getChildCenterX(child) - centerX);
            if (distance < best) {
                best = distance;
                center = child;
            }
        }
        return center;
    }

    /**
     * Adapter position of the item nearest the centre; 0 when nothing is laid out.
     */
    public int getCurrentPosition() {
        View center = findCenterView();
        return center == null ? 0 : getPosition(center);
    }

    /**
     * Horizontal distance in pixels to scroll so the nearest item sits exactly in the centre
     * (positive: scroll right).
     */
    public int getOffsetCenterView() {
        View center = findCenterView();
        return center == null ? 0 : Math.round(getChildCenterX(center) - getCenterX());
    }
}
