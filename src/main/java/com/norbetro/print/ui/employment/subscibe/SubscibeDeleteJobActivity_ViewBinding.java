/*
 * Connects SubscibeDeleteJobActivity to its layout. The constructor looks up seven views by id and
 * writes them into the activity's fields. It routes clicks on the back, select-all, delete and
 * cancel views to the single onViewClicked(View), which tells them apart by id. Each clickable
 * view is also kept in a field of this class so unbind can detach its listener; unbind nulls the
 * activity's fields and these references and throws if called a second time.
 */
package com.norbetro.print.ui.employment.subscibe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class SubscibeDeleteJobActivity_ViewBinding implements Unbinder {
  private SubscibeDeleteJobActivity target;

  private View btnBackEmploymentSubscribeDeleteView;
  private View tvAllEmploymentSubscribeDeleteView;
  private View tvSubscribeDeleteDeleteView;
  private View tvSubscribeCancelDeleteView;

  @UiThread
  public SubscibeDeleteJobActivity_ViewBinding(SubscibeDeleteJobActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content view can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscibeDeleteJobActivity_ViewBinding(final SubscibeDeleteJobActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout missing one
    // of these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_back_employment_subscribe_delete, "field 'mBtnBackEmploymentSubscribeDelete' and method 'onViewClicked'");
    target.mBtnBackEmploymentSubscribeDelete = Utils.castView(view, R.id.btn_back_employment_subscribe_delete, "field 'mBtnBackEmploymentSubscribeDelete'", ImageView.class);
    btnBackEmploymentSubscribeDeleteView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has re-enabled it
    // after the previous one, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, whose id onViewClicked switches on.
        target.onViewClicked(p0);
      }
    });
    // The select-all view is bound to the field named mTvDeleteEmploymentSubscribeDelete; the id,
    // not the field name, decides which case of onViewClicked runs.
    view = Utils.findRequiredView(source, R.id.tv_all_employment_subscribe_delete, "field 'mTvDeleteEmploymentSubscribeDelete' and method 'onViewClicked'");
    target.mTvDeleteEmploymentSubscribeDelete = Utils.castView(view, R.id.tv_all_employment_subscribe_delete, "field 'mTvDeleteEmploymentSubscribeDelete'", TextView.class);
    tvAllEmploymentSubscribeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step, with no view reference
    // kept here.
    target.mRelaTitleSubscribeDelete = Utils.findRequiredViewAsType(source, R.id.rela_title_subscribe_delete, "field 'mRelaTitleSubscribeDelete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_subscribe_delete_delete, "field 'mTvSubscribeDeleteDelete' and method 'onViewClicked'");
    target.mTvSubscribeDeleteDelete = Utils.castView(view, R.id.tv_subscribe_delete_delete, "field 'mTvSubscribeDeleteDelete'", TextView.class);
    tvSubscribeDeleteDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subscribe_cancel_delete, "field 'mTvSubscribeCancelDelete' and method 'onViewClicked'");
    target.mTvSubscribeCancelDelete = Utils.castView(view, R.id.tv_subscribe_cancel_delete, "field 'mTvSubscribeCancelDelete'", TextView.class);
    tvSubscribeCancelDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLilaBottomTitleSubscribeDelete = Utils.findRequiredViewAsType(source, R.id.lila_bottom_title_subscribe_delete, "field 'mLilaBottomTitleSubscribeDelete'", LinearLayout.class);
    target.mListJobSubscribeDelete = Utils.findRequiredViewAsType(source, R.id.list_job_subscribe_delete, "field 'mListJobSubscribeDelete'", YDVerticalRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscibeDeleteJobActivity target = this.target;
    // target is set to null just below, so this guard makes a second unbind fail instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views from the bound layout.
    target.mBtnBackEmploymentSubscribeDelete = null;
    target.mTvDeleteEmploymentSubscribeDelete = null;
    target.mRelaTitleSubscribeDelete = null;
    target.mTvSubscribeDeleteDelete = null;
    target.mTvSubscribeCancelDelete = null;
    target.mLilaBottomTitleSubscribeDelete = null;
    target.mListJobSubscribeDelete = null;

    // Removing the listeners drops their references to the activity, which each anonymous listener
    // holds through the captured target.
    btnBackEmploymentSubscribeDeleteView.setOnClickListener(null);
    btnBackEmploymentSubscribeDeleteView = null;
    tvAllEmploymentSubscribeDeleteView.setOnClickListener(null);
    tvAllEmploymentSubscribeDeleteView = null;
    tvSubscribeDeleteDeleteView.setOnClickListener(null);
    tvSubscribeDeleteDeleteView = null;
    tvSubscribeCancelDeleteView.setOnClickListener(null);
    tvSubscribeCancelDeleteView = null;
  }
}
