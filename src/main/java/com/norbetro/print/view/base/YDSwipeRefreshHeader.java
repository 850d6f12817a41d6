package com.norbetro.print.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Pull-to-refresh header: SmartRefreshLayout slides it down with the content. While it is pulled,
 * an arc in the shown part grows with the distance; once the header is fully shown (released to
 * refresh, or refreshing) the arc spins until the header slides back.
 */
public class YDSwipeRefreshHeader extends View implements RefreshHeader {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mRotation;

    public YDSwipeRefreshHeader(Context context) {
        this(context, null);
    }

    public YDSwipeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#1E90FF"));
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        float shown = Math.min(Math.max(getTranslationY(), 0), height);
        if (height == 0 || shown <= 0) {
            return;
        }
        float fraction = shown / height;
        float radius = 12 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        // Centred in the part of the header that is on screen, the bottom "shown" pixels.
        float cy = height - shown / 2;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setAlpha((int) (255 * Math.min(1f, fraction * 1.5f)));
        if (fraction >= 1f) {
            mRotation = (mRotation + 8) % 360;
            canvas.drawArc(mArcRect, mRotation - 90, 270, false, mPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(mArcRect, -90, 300 * fraction, false, mPaint);
        }
    }
}
