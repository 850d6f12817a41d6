/*
 * Binds AllDeliveryFragment's list, resume link and empty-state layout to views under the given
 * root, and sends clicks on the resume link to the fragment's no-argument onViewClicked. unbind
 * nulls those fields and detaches the click listener. It throws if it is called a second time.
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

public class AllDeliveryFragment_ViewBinding implements Unbinder {
  private AllDeliveryFragment target;

  private View view2131297633;

  @UiThread
  public AllDeliveryFragment_ViewBinding(final AllDeliveryFragment target, View source) {
    this.target = target;

    View view;
    target.mListAllDelivery = Utils.findRequiredViewAsType(source, R.id.list_all_delivery, "field 'mListAllDelivery'", YDVerticalRecycleView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_resume_delivery_all, "field 'mTvMyResumeDeliveryAll' and method 'onViewClicked'");
    target.mTvMyResumeDeliveryAll = Utils.castView(view, R.id.tv_my_resume_delivery_all, "field 'mTvMyResumeDeliveryAll'", TextView.class);
    // Kept so unbind can remove the listener from this view.
    view2131297633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the fragment's handler takes no arguments.
        target.onViewClicked();
      }
    });
    // Fails at bind time if the layout has no LinearLayout with this id.
    target.mLilaNoDeliveryAll = Utils.findRequiredViewAsType(source, R.id.lila_no_delivery_all, "field 'mLilaNoDeliveryAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllDeliveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListAllDelivery = null;
    target.mTvMyResumeDeliveryAll = null;
    target.mLilaNoDeliveryAll = null;

    view2131297633.setOnClickListener(null);
    view2131297633 = null;
  }
}
