/*
 * Holds the ButterKnife view bindings for ExcelFragment: the constructor finds the empty-state
 * text and the file list in the given root view and stores them in the fragment's fields, and
 * unbind clears them again.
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

public class ExcelFragment_ViewBinding implements Unbinder {
  private ExcelFragment target;

  @UiThread
  public ExcelFragment_ViewBinding(ExcelFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.tvNoFiles = Utils.findRequiredViewAsType(source, R.id.tvNoFiles, "field 'tvNoFiles'", TextView.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExcelFragment target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoFiles = null;
    target.rvFile = null;
  }
}
