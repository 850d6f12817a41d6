// Stand-in for EasyFlipView (not served on Maven Central): only the members this app calls.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two children: the first is the back side, the second the front. A flip turns the view edge-on,
 * swaps the sides and turns it back; the listener hears when it is done. Flips are started in
 * code only, and do nothing while flipping is disabled.
 */
public class EasyFlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(EasyFlipView easyFlipView, FlipState newCurrentSide);
    }

    private FlipState mFlipState = FlipState.FRONT_SIDE;
    private int mFlipDuration = 400;
    private boolean mFlipEnabled = true;
    private OnFlipAnimationListener mOnFlipListener;

    public EasyFlipView(Context context) {
        this(context, null);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCameraDistance(8000 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide(mFlipState);
    }

    private void showSide(FlipState side) {
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(0).setVisibility(side == FlipState.BACK_SIDE ? VISIBLE : INVISIBLE);
        getChildAt(1).setVisibility(side == FlipState.FRONT_SIDE ? VISIBLE : INVISIBLE);
    }

    public void flipTheView() {
        flipTheView(true);
    }

    /**
     * The state changes at once; the sides swap halfway through the animation.
     */
    public void flipTheView(boolean withAnimation) {
        if (!mFlipEnabled || getChildCount() < 2) {
            return;
        }
        final FlipState newState = mFlipState == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        mFlipState = newState;
        if (!withAnimation) {
            showSide(newState);
            notifyFlipped(newState);
            return;
        }
        animate().cancel();
        setRotationY(0);
        animate().rotationY(90).setDuration(mFlipDuration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                showSide(newState);
                setRotationY(-90);
                animate().rotationY(0).setDuration(mFlipDuration / 2).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        notifyFlipped(newState);
                    }
                });
            }
        });
    }

    private void notifyFlipped(FlipState newState) {
        if (mOnFlipListener != null) {
            mOnFlipListener.onViewFlipCompleted(this, newState);
        }
    }

    public FlipState getCurrentFlipState() {
        return mFlipState;
    }

    public void setFlipDuration(int flipDuration) {
        mFlipDuration = flipDuration;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        mFlipEnabled = flipEnabled;
    }

    public void setOnFlipListener(OnFlipAnimationListener onFlipListener) {
        mOnFlipListener = onFlipListener;
    }
}
