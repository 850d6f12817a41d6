/*
 * Snaps a scrolling RecyclerView to its centre item when scrolling stops, and reports positions to
 * one registered listener. It acts only while the layout manager is a CustomLayoutManager. That
 * manager supplies the distance to the centre view and the current position. The mAutoSet flag
 * decides which state changes get reported.
 */
package com.norbetro.print.view.manager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    private OnScrollStoppedListener listener;
    /**
     * True after a change has been handled. A drag or settle clears it again, so the settling
     * started by the snap at idle is not reported as onScrolling.
     */
    private boolean mAutoSet = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (!(layoutManager instanceof CustomLayoutManager)) {
            mAutoSet = true;
            return;
        }

        if (!mAutoSet) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                final int offsetCenterView = ((CustomLayoutManager) layoutManager).getOffsetCenterView();
                recyclerView.smoothScrollBy(offsetCenterView,0);
                int currentPosition = ((CustomLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition();
                listener.onScrollStopped(currentPosition);
            }
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                int currentPosition = ((CustomLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition();
                listener.onScrolling(currentPosition);
            }
            mAutoSet = true;
        }

        if ((newState == RecyclerView.SCROLL_STATE_DRAGGING) ||
                (newState == RecyclerView.SCROLL_STATE_SETTLING)) {
            mAutoSet = false;
        }
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        this.listener = listener;
    }

    public interface OnScrollStoppedListener{
        void onScrollStopped(int position);
        void onScrolling(int position);
    }

}
