/*
 * Binds the fragment's job-type RecyclerView from an inflated view tree into the fragment's field,
 * and unbind clears that field, which is allowed only once.
 */
package com.norbetro.print.ui.employment.jobfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class JobTypeFragment_ViewBinding implements Unbinder {
  private JobTypeFragment target;

  @UiThread
  public JobTypeFragment_ViewBinding(JobTypeFragment target, View source) {
    this.target = target;

    // Throws an exception naming this field if the id is missing or the view is not a
    // RecyclerView.
    target.mRecyclerJobType = Utils.findRequiredViewAsType(source, R.id.recycler_job_type, "field 'mRecyclerJobType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerJobType = null;
  }
}
