/*
 * Custom view that draws 26 letters in equal rows inside the padding and turns a touch's vertical
 * position into a row index. onTouchEvent updates the highlighted index and notifies the listener,
 * and onDraw paints that index in blue and bold. Lifting or cancelling the touch clears the
 * highlight.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A–Z index bar. Touching or sliding over it reports each newly touched letter; the
 * touched letter is highlighted while the finger is down.
 */
public class LettersNavigation extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is touched; any other value is an index into LETTERS.
     */
    private int mChoose = -1;
    private OnLetterChangeListener mListener;

    public LettersNavigation(Context context) {
        this(context, null);
    }

    public LettersNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: 520 px of content height gives 20 px rows, so the letter C (i = 2) is centred
        // at 50 px plus the top padding.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) * 1f / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#1E90FF") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Subtracting half of descent plus ascent shifts the baseline so the glyph is centred
            // vertically on centerY instead of resting on it.
            canvas.drawText(LETTERS[i], x, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) * 1f / LETTERS.length;
        // A touch 55 px below the top padding with 20 px rows gives 2.75, which truncates to 2,
        // the letter C. Clamping maps drags above or below the bar to A or Z.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the index changes, so sliding within one row
                // reports that letter once.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.OnLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true for every action keeps the following move and up events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next touch on the same letter report it again.
                mChoose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnLetterChangeListener {
        void OnLetterChange(String letter);
    }
}
