/*
 * A ScrollView that reports touch phases to an optional listener: down as scroll start, each move
 * as scrolling and up as scroll finished, with each phase also logged. onInterceptTouchEvent
 * records the down position, because it sees the down event even when a child takes the touch.
 */
package com.norbetro.print.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class YDScrollView extends ScrollView{
    private float mStartX;
    private float mStartY;

    private OnScrollStateListener onScrollStateListener;

    public interface OnScrollStateListener {
        void onScrollFinished();

        void onScrollStart();

        void onScrolling();
    }

    public YDScrollView(Context context) {
        super(context);
    }

    public YDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YDScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = ev.getX();
            mStartY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A cancelled gesture or a secondary-pointer action falls through to default, so
        // onScrollFinished is reported only for ACTION_UP.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(getClass().getName(), "onTouchEvent: down");
                if (onScrollStateListener != null) {
                    onScrollStateListener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e(getClass().getName(), "onTouchEvent: up");
                if (onScrollStateListener != null) {
                    onScrollStateListener.onScrollFinished();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(getClass().getName(), "onTouchEvent: move");
                float disX = Math.abs(mStartY - ev.getY());
                float disY = ev.getY();

                if (onScrollStateListener != null) {
                    onScrollStateListener.onScrolling();
                }
                break;
            default:
                break;
        }
        // The listener callbacks never consume the event, so the base ScrollView still scrolls as
        // usual.
        return super.onTouchEvent(ev);
    }

    public void setOnScrollStateListener(OnScrollStateListener onScrollStateListener) {
        this.onScrollStateListener = onScrollStateListener;
    }
}
