/*
 * Binds PPTFragment's tvNoFiles and rvFile fields to their views and clears them again on unbind.
 * The constructor looks up each view by id and checks its type, failing with the given field
 * description when a view is absent or of the wrong type.
 */
package com.norbetro.print.ui.file;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class PPTFragment_ViewBinding implements Unbinder {
  private PPTFragment target;

  @UiThread
  public PPTFragment_ViewBinding(PPTFragment target, View source) {
    this.target = target;

    target.tvNoFiles = Utils.findRequiredViewAsType(source, R.id.tvNoFiles, "field 'tvNoFiles'", TextView.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PPTFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoFiles = null;
    target.rvFile = null;
  }
}
