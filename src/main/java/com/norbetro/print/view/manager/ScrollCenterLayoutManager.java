/*
 * When asked to smooth-scroll to a position, starts a LinearSmoothScroller whose end distance is
 * measured from item centre to list centre. It reuses the horizontal layout and spacing of
 * CustomLayoutManager.
 */
package com.norbetro.print.view.manager;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Carousel whose smoothScrollToPosition brings the target item to the middle of the list rather
 * than just into view.
 */
public class ScrollCenterLayoutManager extends CustomLayoutManager {

    public ScrollCenterLayoutManager(Context context, int space) {
        super(context, space);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // The scroller asks for this once the target view is laid out; snapPreference is
                // ignored.
                RecyclerView.LayoutManager manager = getLayoutManager();
                int childCenter = (manager.getDecoratedLeft(view) + manager.getDecoratedRight(view)) / 2;
                int center = manager.getPaddingLeft()
                        + (manager.getWidth() - manager.getPaddingLeft() - manager.getPaddingRight()) / 2;
                // Example: a list centre of 540 and a child centre of 700 return -160, moving the
                // child 160 px left into the middle.
                return center - childCenter;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
