package com.norbetro.print.view.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Carousel in which the item in the middle is shown full size and the others shrink with their
 * distance from the middle, down to MIN_SCALE one item away.
 */
public class ScrollZoomLayoutManager extends CustomLayoutManager {
    private static final float MIN_SCALE = 0.85f;

    public ScrollZoomLayoutManager(Context context, int space) {
        super(context, space);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        zoomChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        zoomChildren();
        return scrolled;
    }

    private void zoomChildren() {
        float centerX = getCenterX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float itemWidth = getDecoratedRight(child) - getDecoratedLeft(child);
            if (itemWidth <= 0) {
                continue;
            }
            float fraction = Math.min(1f, Math.abs(getChildCenterX(child) - centerX) / itemWidth);
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
