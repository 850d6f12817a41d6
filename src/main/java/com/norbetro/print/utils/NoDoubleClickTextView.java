/*
 * Swallows a finger lift that comes under 1000 ms after the last accepted one. In that case
 * onTouchEvent returns true without calling TextView's handler, so no click fires. Accepted lifts
 * record their time, and every other action goes straight to TextView.
 */
package com.norbetro.print.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 屏蔽快速连续点击的TextView：两次抬起间隔小于1秒时不处理
 */

public class NoDoubleClickTextView extends TextView {

    private long previousTime;

    public NoDoubleClickTextView(Context context) {
        super(context);
    }

    public NoDoubleClickTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleClickTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                long currentTime = System.currentTimeMillis();
                // 快速点击不予处理
                if (currentTime - previousTime < 1000)
                    result = true;
                else
                    previousTime = currentTime;
            // ACTION_UP has no break and falls through to here, so an accepted lift also reaches
            // super.onTouchEvent.
            default:
                if (!result)
                    result = super.onTouchEvent(event);
                break;
        }
        return result;
    }
}
