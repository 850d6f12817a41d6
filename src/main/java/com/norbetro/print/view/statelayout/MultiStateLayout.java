/*
 * Wraps ordinary content children in a FrameLayout that can swap in one of four optional state
 * views: loading, load failed, no data and no network. Each state view is inflated once at
 * construction from a layout resource named in XML attributes. Each state's show method detaches
 * whichever state view is attached, hides every remaining child, then adds its own view with a
 * short scale-up animation. showLoadSuccess detaches all state views and makes every remaining
 * child visible again. Taps on the failed and no-network views go to one registered
 * OnStateViewClickedListener as onReload.
 */
package com.norbetro.print.view.statelayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.norbetro.print.yinduoduo.R;

public class MultiStateLayout extends FrameLayout {
    public final static int STATE_LOADING = 0;
    public final static int STATE_LOAD_SUCCESS = 1;
    public final static int STATE_LOAD_FAILED = 2;
    public final static int STATE_NO_DATA = 3;
    public final static int STATE_NO_NETWORK = 4;

    /**
     * Each stays null when its attribute is absent, and the matching show method then leaves the
     * layout untouched.
     */
    private View viewLoading, viewLoadFailed, viewNoData, viewNoNetwork;
    /**
     * Read at click time rather than captured, so a listener set after construction still gets
     * reload taps; while it is null, taps do nothing.
     */
    private OnStateViewClickedListener onStateViewClickedListener;

    public MultiStateLayout(@NonNull Context context) {
        this(context, null);
    }

    public MultiStateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateLayout(@NonNull Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttrs(context, attrs);
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MultiStateLayout, 0, 0);

        // Indices into R.styleable.MultiStateLayout
        int viewIdLoading = typedArray.getResourceId(2, -1);
        int viewIdLoadFailed = typedArray.getResourceId(0, -1);
        int viewIdNoData = typedArray.getResourceId(3, -1);
        int viewIdNoNetwork = typedArray.getResourceId(4, -1);

        // Recycled before inflating because only the four ids are needed afterwards; -1 marks an
        // attribute that was not set.
        typedArray.recycle();

        if (viewIdLoading != -1){
            // Inflated with this layout as parent so its layout params resolve, but not attached;
            // attachment happens only when its state is shown.
            viewLoading = LayoutInflater.from(context).inflate(viewIdLoading, this, false);
        }

        if (viewIdLoadFailed != -1){
            viewLoadFailed = LayoutInflater.from(context).inflate(viewIdLoadFailed, this, false);
            // The listener sits on the root of the inflated view, so a tap anywhere on it asks for
            // a reload.
            viewLoadFailed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStateViewClickedListener != null){
                        onStateViewClickedListener.onReload();
                    }
                }
            });
        }

        if (viewIdNoData != -1){
            viewNoData = LayoutInflater.from(context).inflate(viewIdNoData, this, false);
        }

        if (viewIdNoNetwork != -1){
            viewNoNetwork = LayoutInflater.from(context).inflate(viewIdNoNetwork, this, false);

            viewNoNetwork.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStateViewClickedListener != null){
                        onStateViewClickedListener.onReload();
                    }
                }
            });
        }
    }

    public void showLoading(){
        if (viewLoading != null) {
            withAnimation(viewLoading);
        }
    }

    public void showLoadSuccess(){
        // A view that is not currently a child is not found, so removing all four is harmless
        // whichever state was showing.
        removeView(viewLoadFailed);
        removeView(viewNoData);
        removeView(viewNoNetwork);
        removeView(viewLoading);

        // After the removals only content children remain, so this undoes the hiding done when a
        // state view was shown.
        showAllChild();
    }

    public void showLoadFailed(){
        if (viewLoadFailed != null) {
            withAnimation(viewLoadFailed);
        }
    }

    public void showNoData(){
        if (viewNoData != null) {
            withAnimation(viewNoData);
        }
    }

    public void showNoNetwork(){
        if (viewNoNetwork != null) {
            withAnimation(viewNoNetwork);
        }
    }

    private void withAnimation(View view){
        // Order matters: state views are detached first so the hide pass reaches only content
        // children, and the new view is added after it so it is the one visible child.
        removeViews();
        hideAllChild();
        addView(view);

        // The view grows from 80% to full size on both axes together over 200 ms, slowing toward
        // the end.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

    private void removeViews(){
        removeView(viewLoading);
        removeView(viewLoadFailed);
        removeView(viewNoNetwork);
        removeView(viewNoData);
    }

    private void hideAllChild(){
        // The loop only changes visibility, so the child count stays fixed while it runs.
        for (int i = 0; i < getChildCount(); i++){
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void showAllChild(){
        for (int i = 0; i < getChildCount(); i++){
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    public void setOnStateViewClickedListener(OnStateViewClickedListener onStateViewClickedListener) {
        this.onStateViewClickedListener = onStateViewClickedListener;
    }

    /**
     * Implemented by the host to retry loading; called when the failed or no-network view is
     * clicked.
     */
    public interface OnStateViewClickedListener{
        void onReload();
    }
}
