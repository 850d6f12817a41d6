/*
 * Connects the finished-delivery fragment to the views of its inflated layout and detaches them
 * again. The constructor looks up three views by id and wires the resume button to the fragment's
 * no-argument onViewClicked. unbind clears those fields and the listener, and a second unbind call
 * throws.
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

public class FinishDeliveryFragment_ViewBinding implements Unbinder {
  private FinishDeliveryFragment target;

  /**
   * Kept only so unbind can remove the click listener after clearing the fragment's field.
   */
  private View tvMyResumeDeliveryFinishView;

  /**
   * source is the fragment's inflated layout, and each required id must be present in it or
   * binding throws.
   */
  @UiThread
  public FinishDeliveryFragment_ViewBinding(final FinishDeliveryFragment target, View source) {
    this.target = target;

    View view;
    target.mListFinishDelivery = Utils.findRequiredViewAsType(source, R.id.list_finish_delivery, "field 'mListFinishDelivery'", YDVerticalRecycleView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_resume_delivery_finish, "field 'mTvMyResumeDeliveryFinish' and method 'onViewClicked'");
    target.mTvMyResumeDeliveryFinish = Utils.castView(view, R.id.tv_my_resume_delivery_finish, "field 'mTvMyResumeDeliveryFinish'", TextView.class);
    tvMyResumeDeliveryFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the fragment's handler takes no arguments.
        target.onViewClicked();
      }
    });
    target.mLilaNoDelivery = Utils.findRequiredViewAsType(source, R.id.lila_no_delivery_finish, "field 'mLilaNoDelivery'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishDeliveryFragment target = this.target;
    // The target is nulled first, so a repeated unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListFinishDelivery = null;
    target.mTvMyResumeDeliveryFinish = null;
    target.mLilaNoDelivery = null;

    tvMyResumeDeliveryFinishView.setOnClickListener(null);
    tvMyResumeDeliveryFinishView = null;
  }
}
