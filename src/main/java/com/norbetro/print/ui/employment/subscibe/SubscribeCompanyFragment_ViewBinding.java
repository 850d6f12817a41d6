/*
 * Wires the two view fields that SubscribeCompanyFragment marks with BindView. The constructor
 * looks each view up by id in the inflated root and casts it, and Utils fails with the quoted
 * field name if a view is missing or of the wrong type. unbind nulls both fields.
 */
package com.norbetro.print.ui.employment.subscibe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class SubscribeCompanyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private SubscribeCompanyFragment target;

  @UiThread
  public SubscribeCompanyFragment_ViewBinding(SubscribeCompanyFragment target, View source) {
    this.target = target;

    target.mRelaNoSubscribeCompany = Utils.findRequiredViewAsType(source, R.id.rela_no_subscribe_company, "field 'mRelaNoSubscribeCompany'", LinearLayout.class);
    target.mRecyclerSubscribeCompany = Utils.findRequiredViewAsType(source, R.id.recycler_subscribe_company, "field 'mRecyclerSubscribeCompany'", YDVerticalRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeCompanyFragment target = this.target;
    // A second unbind throws instead of silently passing, because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelaNoSubscribeCompany = null;
    target.mRecyclerSubscribeCompany = null;
  }
}
