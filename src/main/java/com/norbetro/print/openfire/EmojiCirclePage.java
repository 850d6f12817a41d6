package com.norbetro.print.openfire;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under the emoji pager: one dot per page of the current group, the shown page dark.
 */
public class EmojiCirclePage extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;

    public EmojiCirclePage(Context context) {
        this(context, null);
    }

    public EmojiCirclePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param count   pages in the group
     * @param current page shown, from 0
     */
    public void setCurrentItem(int count, int current) {
        mCount = count;
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getResources().getDisplayMetrics().density * 12) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A single page needs no indicator.
        if (mCount <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 10 * density;
        float startX = getWidth() / 2f - gap * (mCount - 1) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? Color.parseColor("#888888") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(startX + gap * i, cy, radius, mPaint);
        }
    }
}
