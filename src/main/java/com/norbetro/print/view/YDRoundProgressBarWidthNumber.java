/*
 * Circular variant of the horizontal bar: it reuses the parent's paint, colours, text flag and
 * progress, but measures a square around a ring and draws a background circle, a clockwise arc and
 * centred text.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Round progress: a full ring in the unreached colour, the reached arc from twelve o'clock
 * clockwise, and the percentage in the middle.
 */
public class YDRoundProgressBarWidthNumber extends YDHorizontalProgressBarWithNumber {
    private final RectF mArcRect = new RectF();
    private float mRadius;

    public YDRoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    /**
     * Runs after the parent constructor, so these values replace its 2dp bars and 10sp text; the
     * paint's text size is set again so the new size takes effect.
     */
    public YDRoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp(30);
        mReachedBarHeight = dp(3);
        mUnReachedBarHeight = dp(3);
        mTextSize = sp(14);
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, twice the 60 px radius plus a 6 px stroke gives 126 px, plus padding;
        // resolveSize keeps that unless the parent's spec is exact or smaller.
        int diameter = (int) (mRadius * 2 + Math.max(mReachedBarHeight, mUnReachedBarHeight));
        int width = resolveSize(diameter + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = Math.max(mReachedBarHeight, mUnReachedBarHeight);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius comes from the real size, not mRadius, less half the stroke, since a stroke
        // is centred on its path and would otherwise be cut at the edges.
        float radius = Math.min(width, height) / 2f - stroke / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnReachedBarColor);
        mPaint.setStrokeWidth(mUnReachedBarHeight);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // Progress 25 of 100 sweeps 90°, from -90 (twelve o'clock) round to three o'clock.
        float sweep = getMax() > 0 ? getProgress() * 360f / getMax() : 0;
        mPaint.setColor(mReachedBarColor);
        mPaint.setStrokeWidth(mReachedBarHeight);
        canvas.drawArc(mArcRect, -90, sweep, false, mPaint);

        if (mIfDrawText) {
            String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
            // The shared paint goes back to fill for the text, after the stroke used for the ring
            // and arc.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            float baseline = cy - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text, cx - mPaint.measureText(text) / 2, baseline, mPaint);
        }
    }
}
