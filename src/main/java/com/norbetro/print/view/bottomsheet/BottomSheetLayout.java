/*
 * Hosts one sheet at a time, plus a black dim view under it. showWithSheetView adds both views,
 * waits one layout pass and then slides the sheet in. All movement goes through applyShown, which
 * sets mShown, the sheet's translation and the dim alpha together. animateTo runs a ValueAnimator
 * over mShown, and settle picks the resulting state when it ends; settling at 0 removes both
 * views. Touches are intercepted only for a vertical drag that starts inside the sheet. The drag
 * then follows the finger, and on release the sheet animates to closed, peek or full height.
 */
package com.norbetro.print.view.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen content and slides a sheet view up from the bottom over it. The sheet first
 * peeks (the peek translation is how much of it shows), can be dragged up to full height
 * (EXPANDED) or down to close, and closes on a tap on the dimmed content above it.
 */
public class BottomSheetLayout extends FrameLayout {
    /**
     * Duration in milliseconds of every slide run by animateTo.
     */
    private static final int ANIM_DURATION = 250;

    /**
     * HIDDEN means no sheet is attached; PREPARING means the sheet is added but has not slid in
     * yet; PEEKED and EXPANDED are set only by settle.
     */
    public enum State {
        HIDDEN, PREPARING, PEEKED, EXPANDED
    }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private final List<OnSheetStateChangeListener> mListeners = new ArrayList<>();
    private final View mDimView;
    private final int mTouchSlop;
    private View mSheetView;
    private State mState = State.HIDDEN;
    /**
     * A negative value means unset, and peekHeight then uses half of this layout's height.
     */
    private float mPeekTranslation = -1;
    /**
     * Height of the sheet part that is on screen.
     */
    private float mShown;
    /**
     * At most one slide runs; cancelAnimation stops it before another starts or a drag takes over.
     */
    private ValueAnimator mAnimator;

    private float mDownX;
    private float mDownY;
    /**
     * mShown at the moment the drag was claimed; the finger offset is measured against it.
     */
    private float mDownShown;
    /**
     * True once onInterceptTouchEvent has claimed the gesture; onTouchEvent moves the sheet only
     * while it is set.
     */
    private boolean mDragging;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDimView = new View(context);
        mDimView.setBackgroundColor(Color.BLACK);
        mDimView.setAlpha(0f);
        // The dim view covers the content behind the sheet, so a tap anywhere above the sheet
        // dismisses it.
        mDimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Shows sheetView (replacing another sheet at once); it slides in to the peek height. Showing
     * the sheet that is already up keeps it, moved back to its peek or expanded height.
     */
    public void showWithSheetView(final View sheetView) {
        // While still PREPARING, the posted runnable below will slide the sheet in, so nothing is
        // started here.
        if (sheetView == mSheetView && mState != State.HIDDEN) {
            if (mState != State.PREPARING) {
                animateTo(mState == State.EXPANDED ? sheetHeight() : peekHeight());
            }
            return;
        }
        // The old sheet is dropped without passing through HIDDEN; listeners next hear PREPARING.
        // Cancelling first keeps the old animation from settling and removing the new views.
        if (mSheetView != null) {
            cancelAnimation();
            removeView(mSheetView);
            removeView(mDimView);
        }
        mSheetView = sheetView;
        // FrameLayout params already on the sheet are reused; other or missing params become full
        // width and wrap-content height.
        LayoutParams lp = sheetView.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) sheetView.getLayoutParams()
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // The dim view is added before the sheet, so it lies under it and only catches taps
        // outside the sheet.
        addView(mDimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(sheetView, lp);
        // Taps on the sheet's own area must not reach the dim view below it.
        sheetView.setClickable(true);
        mShown = 0;
        // Kept below the bottom edge until it has been measured.
        sheetView.setTranslationY(getHeight() > 0 ? getHeight() : 10000);
        setState(State.PREPARING);
        // Posting runs after the layout pass that follows addView, so the sheet has a height. The
        // check skips the slide if another sheet replaced this one or it was dismissed meanwhile.
        post(new Runnable() {
            @Override
            public void run() {
                if (mSheetView == sheetView && mState == State.PREPARING) {
                    // Shown 0 sets the translation to the sheet's full height, just below the
                    // bottom edge.
                    applyShown(0);
                    animateTo(peekHeight());
                }
            }
        });
    }

    /**
     * How much of the sheet shows while it peeks. If the sheet is peeking now it moves there.
     */
    public void setPeekSheetTranslation(float peekTranslation) {
        mPeekTranslation = peekTranslation;
        if (mState == State.PEEKED) {
            animateTo(peekHeight());
        }
    }

    public void dismissSheet() {
        // Nothing is attached, or it is already gone.
        if (mSheetView == null || mState == State.HIDDEN) {
            return;
        }
        // Settling at 0 removes the views and reports HIDDEN.
        animateTo(0);
    }

    /**
     * Capped at this layout's height; 0 when no sheet is attached.
     */
    private float sheetHeight() {
        return mSheetView == null ? 0 : Math.min(mSheetView.getHeight(), getHeight());
    }

    private float peekHeight() {
        // Example: a 1600 px layout with no peek set gives 800; a 500 px sheet caps that at 500,
        // which equals sheetHeight, so settle reports EXPANDED rather than PEEKED.
        float peek = mPeekTranslation >= 0 ? mPeekTranslation : getHeight() / 2f;
        return Math.min(peek, sheetHeight());
    }

    /**
     * Example: a 600 px sheet with 200 shown gets translationY 400. With a 1600 px layout the dim
     * alpha is 0.4 × 200 / 1600 = 0.05, reaching 0.4 only when shown equals the layout height.
     */
    private void applyShown(float shown) {
        mShown = shown;
        mSheetView.setTranslationY(mSheetView.getHeight() - shown);
        mDimView.setAlpha(getHeight() > 0 ? 0.4f * shown / getHeight() : 0f);
    }

    private void animateTo(final float target) {
        cancelAnimation();
        // Starting from the current mShown lets a slide pick up where a drag or a cancelled slide
        // stopped.
        mAnimator = ValueAnimator.ofFloat(mShown, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mSheetView != null) {
                    applyShown((float) animation.getAnimatedValue());
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd, so this flag keeps a cancelled slide
            // from settling into a state.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    settle(target);
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * The end value decides the state: 0 or less removes the sheet, the full sheet height means
     * EXPANDED, and anything in between means PEEKED.
     */
    private void settle(float shown) {
        if (shown <= 0) {
            removeView(mSheetView);
            removeView(mDimView);
            mSheetView = null;
            setState(State.HIDDEN);
        } else if (shown >= sheetHeight()) {
            setState(State.EXPANDED);
        } else {
            setState(State.PEEKED);
        }
    }

    private void setState(State state) {
        // Listeners are told only about real changes.
        if (mState == state) {
            return;
        }
        mState = state;
        // Iterating over a copy lets a listener add listeners during the callback.
        for (OnSheetStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onSheetStateChanged(state);
        }
    }

    private boolean isInSheet(float y) {
        // The sheet occupies the bottom mShown pixels of this layout.
        return mSheetView != null && y >= getHeight() - mShown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No drags before the sheet has started sliding in.
        if (mSheetView == null || mState == State.HIDDEN || mState == State.PREPARING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownShown = mShown;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A drag qualifies only if it started on the sheet, has passed the touch slop, and
                // is more vertical than horizontal.
                if (!mDragging && isInSheet(mDownY) && Math.abs(dy) > mTouchSlop
                        && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    // Up drags move a peeking sheet; down drags move it unless the content under
                    // the finger can still scroll up. An expanded sheet lets its content scroll up.
                    boolean up = dy < 0;
                    // The touch point is turned into the sheet's own coordinates by subtracting
                    // its left, top and translation.
                    if (up ? mState != State.EXPANDED
                            : !canScrollUp(mSheetView, mDownX - mSheetView.getLeft(),
                            mDownY - mSheetView.getTop() - mSheetView.getTranslationY())) {
                        mDragging = true;
                        cancelAnimation();
                        // The baseline is reset where the drag is claimed, so the sheet does not
                        // jump by the slop distance.
                        mDownY = ev.getY();
                        mDownShown = mShown;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a claimed drag, touches get the normal FrameLayout handling.
        if (!mDragging || mSheetView == null) {
            return super.onTouchEvent(event);
        }
        // Moving the finger up makes dy negative and shows more: from 300 shown, 100 px up gives
        // 400. The result is clamped to 0 through sheetHeight.
        float shown = Math.max(0, Math.min(sheetHeight(), mDownShown - (event.getY() - mDownY)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                applyShown(shown);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                float peek = peekHeight();
                // Example: with peek 400 and a 1000 px sheet, a release at 700 or more expands,
                // below 200 closes, and anything else returns to peek.
                if (shown >= (peek + sheetHeight()) / 2) {
                    animateTo(sheetHeight());
                } else if (shown < peek / 2) {
                    animateTo(0);
                } else {
                    animateTo(peek);
                }
                return true;
            default:
                // All other actions of a claimed drag are consumed.
                return true;
        }
    }

    /**
     * Whether a view at (x, y) in view's own coordinates, or one inside it, can still scroll up.
     */
    private static boolean canScrollUp(View view, float x, float y) {
        // A direction of -1 asks whether the view can still scroll toward its top.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from last to first, so the one drawn on top wins. Only the
            // first child under the point is searched.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // The parent's scroll offset and the child's position and translation turn the
                // point into the child's coordinates.
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUp(child, cx, cy);
                }
            }
        }
        return false;
    }
}
