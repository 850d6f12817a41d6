/*
 * Binds SearchJobActivity's view fields to views in its layout, and sends clicks on the cancel
 * text and the delete icon to the activity's onViewClicked. The constructor looks up each view by
 * id. It fails if a view is missing or has the wrong type, and it keeps the two clickable views so
 * unbind can detach their listeners. unbind nulls the target's fields and clears those listeners,
 * and a second call throws IllegalStateException.
 */
package com.norbetro.print.ui.employment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchJobActivity_ViewBinding implements Unbinder {
  private SearchJobActivity target;

  private View view2131297503;

  private View view2131296887;

  @UiThread
  public SearchJobActivity_ViewBinding(SearchJobActivity target) {
    // The one-argument form searches the activity's whole window decor view, so every bound id
    // must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchJobActivity_ViewBinding(final SearchJobActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the expected type; the
    // quoted field name only appears in that error message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_job, "field 'etSearch'", WithDelEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_search_job, "field 'mTvCancelSearchJob' and method 'onViewClicked'");
    target.mTvCancelSearchJob = Utils.castView(view, R.id.tv_cancel_search_job, "field 'mTvCancelSearchJob'", TextView.class);
    // The view is kept in a field so unbind can later remove the listener set on it.
    view2131297503 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession; the clicked view is
    // passed on so onViewClicked can tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNoJobSearch = Utils.findRequiredViewAsType(source, R.id.tv_no_job_search, "field 'mTvNoJobSearch'", TextView.class);
    target.mIvSearchBlank = Utils.findRequiredViewAsType(source, R.id.iv_search_blank, "field 'mIvSearchBlank'", ImageView.class);
    target.mTvNoCorrelationJob = Utils.findRequiredViewAsType(source, R.id.tv_no_correlation_job, "field 'mTvNoCorrelationJob'", TextView.class);
    target.mTvHurryAddJob = Utils.findRequiredViewAsType(source, R.id.tv_hurry_add_job, "field 'mTvHurryAddJob'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_delete, "field 'mIvSearchDelete' and method 'onViewClicked'");
    target.mIvSearchDelete = Utils.castView(view, R.id.iv_search_delete, "field 'mIvSearchDelete'", ImageView.class);
    view2131296887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelaSearchHistory = Utils.findRequiredViewAsType(source, R.id.rela_search_history, "field 'mRelaSearchHistory'", RelativeLayout.class);
    target.mFlowlayoutSearch = Utils.findRequiredViewAsType(source, R.id.flowlayout_search, "field 'mFlowlayoutSearch'", TagFlowLayout.class);
    target.rvJobList = Utils.findRequiredViewAsType(source, R.id.list_search_job, "field 'rvJobList'", YDVerticalRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchJobActivity target = this.target;
    // Guards against a second unbind: target is cleared before the fields, so a repeated call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.mTvCancelSearchJob = null;
    target.mTvNoJobSearch = null;
    target.mIvSearchBlank = null;
    target.mTvNoCorrelationJob = null;
    target.mTvHurryAddJob = null;
    target.mIvSearchDelete = null;
    target.mRelaSearchHistory = null;
    target.mFlowlayoutSearch = null;
    target.rvJobList = null;

    // Removing the listeners drops the anonymous listener objects, which capture the activity.
    view2131297503.setOnClickListener(null);
    view2131297503 = null;
    view2131296887.setOnClickListener(null);
    view2131296887 = null;
  }
}
