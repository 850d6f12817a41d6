/*
 * Links ResumeModelActivity's tlModel and rvModel fields to the views R.id.tl_model and
 * R.id.rv_model, and clears them on unbind.
 */
package com.norbetro.print.ui.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.YDGridRecycleView;
import com.norbetro.print.yinduoduo.R;

public class ResumeModelActivity_ViewBinding implements Unbinder {
  private ResumeModelActivity target;

  @UiThread
  public ResumeModelActivity_ViewBinding(ResumeModelActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResumeModelActivity_ViewBinding(ResumeModelActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view has another type.
    target.tlModel = Utils.findRequiredViewAsType(source, R.id.tl_model, "field 'tlModel'", TabLayout.class);
    target.rvModel = Utils.findRequiredViewAsType(source, R.id.rv_model, "field 'rvModel'", YDGridRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResumeModelActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlModel = null;
    target.rvModel = null;
  }
}
