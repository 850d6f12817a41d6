/*
 * Grows an end view out of a start view until it fills the activity's content frame. The Builder
 * collects the activity, both views, a transition flag and an interpolator, and create builds the
 * helper and starts it at once. start adds the end view to the content frame while it is hidden,
 * then posts expand. expand sizes and places the end view so it covers the start view exactly,
 * then animates it back to full size. When the transition is on, expand also fades the start view
 * out. All fields are final, so a helper runs one expansion only.
 */
package cn.ixsazo.lib.animation.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Opens an end view over the whole activity by growing it out of a start view: the end view
 * starts on the start view's bounds and expands to fill the screen content. With the transition
 * on, it also fades in while the start view fades out.
 */
public class BaseViewHelper {
    /**
     * The end view's expansion and the start view's fade both use this duration in milliseconds,
     * so they finish together.
     */
    private static final int DURATION = 500;

    private final Activity mActivity;
    private final View mStartView;
    private final View mEndView;
    private final boolean mShowTransition;
    private final Interpolator mInterpolator;

    private BaseViewHelper(Builder builder) {
        mActivity = builder.mActivity;
        mStartView = builder.mStartView;
        mEndView = builder.mEndView;
        mShowTransition = builder.mShowTransition;
        mInterpolator = builder.mInterpolator;
    }

    private void start() {
        final ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // With no content frame or no end view set, nothing is added or animated, but create still
        // returns the helper.
        if (content == null || mEndView == null) {
            return;
        }
        // The end view stays invisible until expand has scaled it down over the start view, so it
        // never shows at full size first.
        mEndView.setVisibility(View.INVISIBLE);
        content.addView(mEndView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Posting defers expand until after the pending layout pass, so the sizes and window
        // locations it reads are laid out.
        content.post(new Runnable() {
            @Override
            public void run() {
                expand(content);
            }
        });
    }

    private void expand(ViewGroup content) {
        int[] contentLocation = new int[2];
        int[] startLocation = new int[2];
        content.getLocationInWindow(contentLocation);
        mStartView.getLocationInWindow(startLocation);
        // Each size is clamped to at least 1, so the scale division below never divides by zero
        // when content is unmeasured.
        float width = Math.max(1, content.getWidth());
        float height = Math.max(1, content.getHeight());

        // A top-left pivot makes scaling shrink toward the translated corner; with the default
        // centre pivot, the scaled view would not line up with the start view.
        mEndView.setPivotX(0);
        mEndView.setPivotY(0);
        // The offset is taken between two window positions. For example, a start view at (100,
        // 400) inside content at (0, 75) gives a translation of (100, 325).
        mEndView.setTranslationX(startLocation[0] - contentLocation[0]);
        mEndView.setTranslationY(startLocation[1] - contentLocation[1]);
        // The scale is the start view's size over the content size. For example, a start view 270
        // px wide in 1080 px of content gives 0.25.
        mEndView.setScaleX(mStartView.getWidth() / width);
        mEndView.setScaleY(mStartView.getHeight() / height);
        // With the transition on, the end view starts fully transparent and fades in. With it off,
        // it is opaque from the start, and the animation to alpha 1 does nothing visible.
        mEndView.setAlpha(mShowTransition ? 0f : 1f);
        mEndView.setVisibility(View.VISIBLE);
        mEndView.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).alpha(1)
                .setDuration(DURATION).setInterpolator(mInterpolator).start();
        if (mShowTransition) {
            mStartView.animate().alpha(0).setDuration(DURATION).setInterpolator(mInterpolator).start();
        }
    }

    /**
     * The defaults are transition on and accelerate-decelerate easing. The end view has no
     * default, so create without setEndView shows nothing.
     */
    public static class Builder {
        private final Activity mActivity;
        private final View mStartView;
        private View mEndView;
        private boolean mShowTransition = true;
        private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

        public Builder(Activity activity, View startView) {
            mActivity = activity;
            mStartView = startView;
        }

        public Builder setEndView(View endView) {
            mEndView = endView;
            return this;
        }

        public Builder isShowTransition(boolean showTransition) {
            mShowTransition = showTransition;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }

        /**
         * Builds the helper and starts the animation.
         */
        public BaseViewHelper create() {
            // Each call builds a new helper and adds the end view again, and addView rejects a
            // view that already has a parent.
            BaseViewHelper helper = new BaseViewHelper(this);
            helper.start();
            return helper;
        }
    }
}
