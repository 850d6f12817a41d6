package com.norbetro.print.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * Vertical list whose smoothScrollToPosition glides at a fixed, gentle speed and stops with the
 * target row at the bottom edge (chat lists scroll to the newest message).
 */
public class YDVerticalSmoothScrollRecycleView extends RecyclerView {
    /**
     * Milliseconds per inch scrolled; the stock scroller uses 25.
     */
    private static final float MILLISECONDS_PER_INCH = 60f;

    public YDVerticalSmoothScrollRecycleView(Context context) {
        this(context, null);
    }

    public YDVerticalSmoothScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new SmoothLayoutManager(context));
    }

    private static class SmoothLayoutManager extends LinearLayoutManager {

        SmoothLayoutManager(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            // Positions past the end (callers pass the item count) go to the last row.
            int target = Math.min(position, state.getItemCount() - 1);
            if (target < 0) {
                return;
            }
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_END;
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(target);
            startSmoothScroll(scroller);
        }
    }
}
