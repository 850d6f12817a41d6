/*
 * Connects SearchFileActivity's annotated fields and its cancel-button click to views found in the
 * layout, and undoes those links on unbind. The one-argument constructor looks up views from the
 * activity window's decor view. Required lookups are used, so a missing view id fails during
 * binding.
 */
package com.norbetro.print.ui.file;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDRecyclerView;
import com.norbetro.print.yinduoduo.R;

public class SearchFileActivity_ViewBinding implements Unbinder {
  private SearchFileActivity target;

  /**
   * Kept so that unbind can detach the cancel button's listener.
   */
  private View view2131296401;

  @UiThread
  public SearchFileActivity_ViewBinding(SearchFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFileActivity_ViewBinding(final SearchFileActivity target, View source) {
    this.target = target;

    View view;
    target.edSearchFile = Utils.findRequiredViewAsType(source, R.id.ed_search_file, "field 'edSearchFile'", WithDelEditText.class);
    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvFiles'", YDRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view2131296401 = view;
    // The debouncing listener ignores rapid repeated taps, so a burst of clicks calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFileActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSearchFile = null;
    target.rvFiles = null;

    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
