/*
 * Assigns the fragment's empty-state layout and job list from the inflated fragment view. If
 * either id is missing or has the wrong type, the lookup fails with the field's name. unbind nulls
 * both fields once and throws if it is called again.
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

public class SubscibeJobFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the bindings as released.
   */
  private SubscibeJobFragment target;

  @UiThread
  public SubscibeJobFragment_ViewBinding(SubscibeJobFragment target, View source) {
    this.target = target;

    target.mRelaNoSubscibeJob = Utils.findRequiredViewAsType(source, R.id.rela_no_subscibe_job, "field 'mRelaNoSubscibeJob'", LinearLayout.class);
    target.mListJobSubscibe = Utils.findRequiredViewAsType(source, R.id.list_job_subscibe, "field 'mListJobSubscibe'", YDVerticalRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscibeJobFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelaNoSubscibeJob = null;
    target.mListJobSubscibe = null;
  }
}
