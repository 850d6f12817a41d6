/*
 * Custom view that draws a pill outline, fills it from the left in proportion to a progress value
 * from 0 to 100, and writes the state text in the centre. setProgress clamps the value and posts a
 * redraw, so onDraw reads the latest stored value.
 */
package com.norbetro.print.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Pill-shaped button that fills from the left as progress goes from 0 to 100, with the state in
 * the middle ("投递中 n%", then "投递成功"). setProgress may be called from any thread.
 */
public class YDProgressButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mColor = Color.parseColor("#1E90FF");
    private volatile int mProgress;

    public YDProgressButton(Context context) {
        this(context, null);
    }

    public YDProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is 1dp thick, and the rectangle is inset by that much so the stroke is not
        // cut at the view's edges.
        float stroke = getResources().getDisplayMetrics().density;
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float radius = mRect.height() / 2;
        // Read once into a local so the fill, text and colour of one frame use the same value even
        // if another thread changes it meanwhile.
        int progress = mProgress;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The filled part is the same pill clipped to the reached width.
        canvas.save();
        // At 300 px wide and 40% progress the clip ends at 120 px.
        canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        canvas.restore();

        String text = progress >= 100 ? "投递成功" : "投递中 " + progress + "%";
        // From 50% the fill reaches the centred text, so the text turns white to stay readable.
        mPaint.setColor(progress >= 50 ? Color.WHITE : mColor);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
