/*
 * Binds the fragment's three view fields to views found under the given root and sends taps on the
 * resume text view to onViewClicked. unbind reverses this by clearing those fields and the click
 * listener; calling it a second time throws.
 */
package com.norbetro.print.ui.employment.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class WaitInterviewDeliveryFragment_ViewBinding implements Unbinder {
    private WaitInterviewDeliveryFragment target;

    /**
     * Keeps the clicked view so unbind can remove its listener.
     */
    private View view2131297635;

    @UiThread
    public WaitInterviewDeliveryFragment_ViewBinding(final WaitInterviewDeliveryFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or has another type.
        target.mListWaitInterviewDelivery = Utils.findRequiredViewAsType(source, R.id.list_wait_interview_delivery, "field 'mListWaitInterviewDelivery'", YDVerticalRecycleView.class);
        view = Utils.findRequiredView(source, R.id.tv_my_resume_delivery_wait, "field 'mTvMyResumeDelivery' and method 'onViewClicked'");
        target.mTvMyResumeDelivery = Utils.castView(view, R.id.tv_my_resume_delivery_wait, "field 'mTvMyResumeDelivery'", TextView.class);
        view2131297635 = view;
        // The debouncing listener ignores repeat taps that come in quick succession, so a double
        // tap opens the resume screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mLilaNoDelivery = Utils.findRequiredViewAsType(source, R.id.lila_no_delivery_wait, "field 'mLilaNoDelivery'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaitInterviewDeliveryFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListWaitInterviewDelivery = null;
        target.mTvMyResumeDelivery = null;
        target.mLilaNoDelivery = null;

        // Removing the listener drops its reference to the fragment before the view reference is
        // cleared.
        view2131297635.setOnClickListener(null);
        view2131297635 = null;
    }
}
