/*
 * Page turns are driven by touch. onInterceptTouchEvent claims a mainly horizontal drag, and
 * onTouchEvent starts a turn once the finger passes the slop. Each move then sets the moving
 * view's translationX. On release, finishTurn animates that view to its end place and, when the
 * animation ends, swaps the two views or calls cancelPage. mTurn holds the turn in progress, and
 * mAnimating blocks all touch input until the end animation finishes.
 */
package com.norbetro.print.view.pageflip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two stacked page views that turn like a book. Dragging left asks the PageFactory for the next
 * page and slides the current page away to reveal it; dragging right asks for the previous page
 * and slides it in over the current one. A drag shorter than a quarter of the width is cancelled
 * (PageFactory.cancelPage) and the pages slide back. After a finished turn the two views swap
 * roles, so getCurPage() is always the page on top.
 */
public class BookWidget extends FrameLayout {
    /**
     * mTurn is TURN_NONE until PageFactory agrees to a turn, then TURN_NEXT or TURN_PRE until
     * finishTurn clears it.
     */
    private static final int TURN_NONE = 0;
    private static final int TURN_NEXT = 1;
    private static final int TURN_PRE = 2;
    private static final int ANIM_DURATION = 250;

    private PageFactory mPageFactory;
    private View mCurPage;
    private View mNextPage;
    /**
     * Fallback width for pageWidth before layout; onSizeChanged keeps it up to date.
     */
    private int mWidgetWidth;
    private int mWidgetHeight;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private int mTurn = TURN_NONE;
    /**
     * While true, onTouchEvent refuses all events, so no new turn can start mid-animation.
     */
    private boolean mAnimating;

    public BookWidget(Context context) {
        this(context, null);
    }

    public BookWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageFactory(PageFactory pageFactory) {
        mPageFactory = pageFactory;
    }

    public View getCurPage() {
        return mCurPage;
    }

    public View getNextPage() {
        return mNextPage;
    }

    public void setWidgetWidthAndHeight(int width, int height) {
        mWidgetWidth = width;
        mWidgetHeight = height;
    }

    /**
     * Replaces both page views; the current page goes on top.
     */
    public void setPageView(View curPage, View nextPage) {
        // nextPage is added first so curPage is drawn above it.
        removeAllViews();
        mCurPage = curPage;
        mNextPage = nextPage;
        addView(nextPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(curPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTurn = TURN_NONE;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setWidgetWidthAndHeight(w, h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Only a drag past the slop that is more horizontal than vertical is taken from
                // the children.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPageFactory == null || mCurPage == null || mAnimating) {
            return false;
        }
        // When the gesture was intercepted, mDownX was recorded in onInterceptTouchEvent.
        float dx = event.getX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A left drag asks for the next page. If the factory refuses, mTurn stays
                // TURN_NONE and the request is repeated on each later move.
                if (mTurn == TURN_NONE && Math.abs(dx) > mTouchSlop) {
                    startTurn(dx < 0);
                }
                if (mTurn == TURN_NEXT) {
                    // The current page follows the finger to the left and is clamped at 0, so it
                    // never moves right.
                    mCurPage.setTranslationX(Math.min(0, dx));
                } else if (mTurn == TURN_PRE) {
                    // Example: with a width of 1000 and dx 300, the earlier page sits at -700; it
                    // is clamped at 0.
                    mNextPage.setTranslationX(Math.min(0, -pageWidth() + dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A turn completes only on ACTION_UP after a drag in its own direction longer than
                // a quarter of the width, for example over 250 px of 1000. ACTION_CANCEL always
                // rolls back.
                finishTurn((mTurn == TURN_NEXT ? -dx : dx) > pageWidth() / 4f && event.getActionMasked() == MotionEvent.ACTION_UP);
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTurn(boolean next) {
        if (next) {
            if (mPageFactory.nextPage()) {
                mTurn = TURN_NEXT;
            }
        } else if (mPageFactory.prePage()) {
            mTurn = TURN_PRE;
            // The earlier page slides in from the left, above the current one.
            mNextPage.setTranslationX(-pageWidth());
            mNextPage.bringToFront();
        }
    }

    private void finishTurn(final boolean complete) {
        // mTurn is cleared before animating, so the next gesture starts fresh.
        final int turn = mTurn;
        mTurn = TURN_NONE;
        if (turn == TURN_NONE) {
            return;
        }
        // A next turn moves curPage off to the left; a previous turn moves the view that was slid
        // in over it.
        final View moving = turn == TURN_NEXT ? mCurPage : mNextPage;
        float target;
        // A completed next turn ends off-screen left; a completed previous turn ends at 0,
        // covering the old page. A rolled-back turn returns each view to where it started.
        if (turn == TURN_NEXT) {
            target = complete ? -pageWidth() : 0;
        } else {
            target = complete ? 0 : -pageWidth();
        }
        mAnimating = true;
        moving.animate().translationX(target).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is removed so later animate() calls on this view do not run this
                // block again.
                moving.animate().setListener(null);
                mAnimating = false;
                if (complete) {
                    // The page now showing becomes the current page, on top.
                    View shown = mNextPage;
                    mNextPage = mCurPage;
                    mCurPage = shown;
                    mCurPage.bringToFront();
                } else {
                    // For a rolled-back previous turn, the old page must be brought back above the
                    // view that was slid in.
                    mPageFactory.cancelPage();
                    mCurPage.bringToFront();
                }
                // Both views go back to 0, so the page now underneath is already in place for the
                // next turn.
                mCurPage.setTranslationX(0);
                mNextPage.setTranslationX(0);
            }
        });
    }

    /**
     * Before layout, getWidth is 0 and the stored widget width is used instead.
     */
    private int pageWidth() {
        return getWidth() > 0 ? getWidth() : mWidgetWidth;
    }
}
