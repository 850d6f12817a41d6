/*
 * Draws a determinate horizontal progress bar by hand with one shared Paint: a reached line, the
 * integer percentage, then an unreached line, all on the vertical middle of the content area.
 * Sizes are set in the constructor in dp and sp, and the setters change colours or text visibility
 * and ask for a redraw. The measured height comes from the thicker bar or the text, whichever is
 * taller. YDRoundProgressBarWidthNumber reuses these fields and overrides measuring and drawing.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Thin horizontal progress line: the reached part, the percentage text, then the unreached part.
 * Without text (setIfDrawText(false)) the two parts meet directly.
 */
public class YDHorizontalProgressBarWithNumber extends ProgressBar {
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mReachedBarColor = Color.parseColor("#1E90FF");
    protected int mUnReachedBarColor = Color.parseColor("#D3D6DA");
    protected int mTextColor = Color.parseColor("#1E90FF");
    protected float mTextSize;
    protected float mTextOffset;
    protected float mReachedBarHeight;
    protected float mUnReachedBarHeight;
    protected boolean mIfDrawText = true;

    public YDHorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public YDHorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // Uses the platform horizontal progress style as the default style attribute.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        mTextSize = sp(10);
        mTextOffset = dp(6);
        mReachedBarHeight = dp(2);
        mUnReachedBarHeight = dp(2);
        mPaint.setTextSize(mTextSize);
    }

    public void setReachedBarColor(int reachedBarColor) {
        mReachedBarColor = reachedBarColor;
        // The percentage text takes the reached colour too, so the two match after this call.
        mTextColor = reachedBarColor;
        invalidate();
    }

    public void setUnReachedBarColor(int unReachedBarColor) {
        mUnReachedBarColor = unReachedBarColor;
        invalidate();
    }

    public void setIfDrawText(boolean ifDrawText) {
        mIfDrawText = ifDrawText;
        // Text height takes part in onMeasure, so turning the text on or off needs a new layout as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * May be called off the main thread, so the redraw is posted.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        postInvalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Descent minus ascent is the full text line height, since ascent is negative.
            float textHeight = mIfDrawText ? mPaint.descent() - mPaint.ascent() : 0;
            height = (int) (getPaddingTop() + getPaddingBottom()
                    + Math.max(Math.max(mReachedBarHeight, mUnReachedBarHeight), textHeight));
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Under AT_MOST the computed height is capped by the parent's limit; under
                // UNSPECIFIED it stays as computed.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float total = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Guarding getMax() avoids dividing by zero; with max 0 nothing is drawn as reached.
        float ratio = getMax() > 0 ? getProgress() * 1.0f / getMax() : 0;

        // Integer arithmetic floors the percentage: progress 33 of max 200 gives 3300 / 200 = 16,
        // shown as "16%".
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        float textWidth = mIfDrawText ? mPaint.measureText(text) : 0;
        float textSpace = mIfDrawText ? textWidth + mTextOffset : 0;
        // The text space is taken out of the track before scaling, so the text travels with the
        // progress: with a 300 px track, 40 px of text space and ratio 0.5, the reached line ends
        // 130 px in and the unreached one starts at 170 px.
        float reachedEnd = left + (total - textSpace) * ratio;
        float unReachedStart = reachedEnd + textSpace;

        if (reachedEnd > left) {
            mPaint.setColor(mReachedBarColor);
            mPaint.setStrokeWidth(mReachedBarHeight);
            canvas.drawLine(left, centerY, reachedEnd, centerY, mPaint);
        }
        if (mIfDrawText) {
            mPaint.setColor(mTextColor);
            float baseline = centerY - (mPaint.descent() + mPaint.ascent()) / 2;
            // The text starts half the offset after the reached end, leaving half the offset free
            // on each side of it.
            canvas.drawText(text, reachedEnd + mTextOffset / 2, baseline, mPaint);
        }
        float right = left + total;
        // A colour value of 0, fully transparent, skips the unreached line altogether.
        if (unReachedStart < right && mUnReachedBarColor != 0) {
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedBarHeight);
            canvas.drawLine(unReachedStart, centerY, right, centerY, mPaint);
        }
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
