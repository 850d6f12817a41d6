/*
 * Custom view drawing the sign-in week from a list of day labels and a signed count. setSignInData
 * copies the labels and asks for layout, setPosition sets how many leading days are signed, and
 * signInEvent animates the next day's dot before raising the count. onDraw splits the width into
 * equal cells, joins their centres with a line, draws a grey dot per day with an orange dot and
 * check mark over signed days, and writes each label under its dot.
 */
package com.norbetro.print.view.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norbetro.print.ui.account.signin.interfac.SignInViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Week strip of the daily sign-in: one dot per day joined by a line, the day's label under it.
 * The first "position" days are drawn signed; signInEvent fills the next one with a short
 * animation. A tap on the strip is passed to the listener.
 */
public class SignInView extends View {
    private static final int COLOR_SIGNED = Color.parseColor("#FF9C3C");
    private static final int COLOR_UNSIGNED = Color.parseColor("#E0E0E0");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The view keeps its own copy of the labels, so later changes to the caller's list only show
     * after another setSignInData.
     */
    private final List<String> mData = new ArrayList<>();
    private int mPosition;
    /**
     * 0..1 while the day at mPosition is being filled by signInEvent.
     */
    private float mAnimFraction;
    private SignInViewInterface mListener;

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(sp(12));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.viewOnclick();
                }
            }
        });
    }

    public void setListener(SignInViewInterface listener) {
        mListener = listener;
    }

    public void setSignInData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Number of days already signed, counted from the first.
     */
    public void setPosition(int position) {
        // Negative counts are clamped to 0; a count above the number of days draws every day
        // signed. The fill fraction is reset as well.
        mPosition = Math.max(0, position);
        mAnimFraction = 0;
        invalidate();
    }

    /**
     * Signs the next day: its dot fills over 600 ms, then it counts as signed.
     */
    public void signInEvent() {
        // Nothing happens once every day is signed.
        if (mPosition >= mData.size()) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimFraction = 0;
                // The day only counts as signed after the animation ends, so the next signInEvent
                // targets the following day.
                mPosition++;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the 24dp dot, an 8dp gap and one text line, plus padding; width takes whatever
        // the parent offers.
        int height = (int) (dp(24) + dp(8) + mPaint.descent() - mPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mData.size();
        if (count == 0) {
            return;
        }
        float radius = dp(12);
        // Each day gets an equal cell with its dot in the middle: 7 days across 700 px give 100 px
        // cells with centres at 50, 150 and so on up to 650.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) * 1f / count;
        float cy = getPaddingTop() + radius;

        // Connecting line: signed part coloured, the rest grey.
        mPaint.setStrokeWidth(dp(2));
        for (int i = 0; i < count - 1; i++) {
            float x1 = getPaddingLeft() + cellWidth * (i + 0.5f);
            // Segment i joins day i to day i+1 and is coloured only when both ends are signed:
            // with position 3, segments 0 and 1 are orange and the one from day 2 to day 3 stays
            // grey.
            mPaint.setColor(i + 1 < mPosition ? COLOR_SIGNED : COLOR_UNSIGNED);
            canvas.drawLine(x1, cy, x1 + cellWidth, cy, mPaint);
        }

        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cellWidth * (i + 0.5f);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLOR_UNSIGNED);
            // The grey dot is always drawn first so a partly grown orange dot sits on top of it.
            canvas.drawCircle(cx, cy, radius, mPaint);
            if (i < mPosition || (i == mPosition && mAnimFraction > 0)) {
                // The day being signed grows from its centre: at fraction 0.5 its dot and check
                // mark are half size.
                float r = i < mPosition ? radius : radius * mAnimFraction;
                mPaint.setColor(COLOR_SIGNED);
                canvas.drawCircle(cx, cy, r, mPaint);
                // Check mark
                mPaint.setColor(Color.WHITE);
                mPaint.setStrokeWidth(dp(2));
                canvas.drawLine(cx - r * 0.45f, cy, cx - r * 0.1f, cy + r * 0.35f, mPaint);
                canvas.drawLine(cx - r * 0.1f, cy + r * 0.35f, cx + r * 0.45f, cy - r * 0.3f, mPaint);
            }
            mPaint.setColor(i < mPosition ? COLOR_SIGNED : Color.parseColor("#999999"));
            // Subtracting ascent, which is negative, sets the baseline so the top of the text sits
            // 8dp below the dot.
            canvas.drawText(mData.get(i), cx, cy + radius + dp(8) - mPaint.ascent(), mPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
