/*
 * Binds SubscibeJobActivity's views. For each id, the constructor finds the required view in the
 * source hierarchy, casts it and stores it on the target. For the back and delete icons it also
 * installs a debouncing click listener that forwards to onViewClicked. unbind undoes this once,
 * clearing the target's fields and the listeners, and a second call throws.
 */
package com.norbetro.print.ui.employment.subscibe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class SubscibeJobActivity_ViewBinding implements Unbinder {
  private SubscibeJobActivity target;

  /**
   * These references are kept so that unbind can detach the click listeners after the target's
   * fields have been nulled.
   */
  private View btnBackEmploymentSubscibeView;
  private View ivDeleteEmploymentSubscibeView;

  @UiThread
  public SubscibeJobActivity_ViewBinding(SubscibeJobActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscibeJobActivity_ViewBinding(final SubscibeJobActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back_employment_subscibe, "field 'mBtnBackEmploymentSubscibe' and method 'onViewClicked'");
    target.mBtnBackEmploymentSubscibe = Utils.castView(view, R.id.btn_back_employment_subscibe, "field 'mBtnBackEmploymentSubscibe'", ImageView.class);
    btnBackEmploymentSubscibeView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, so a double
    // tap on back or delete triggers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_employment_subscibe, "field 'mIvDeleteEmploymentSubscibe' and method 'onViewClicked'");
    target.mIvDeleteEmploymentSubscibe = Utils.castView(view, R.id.iv_delete_employment_subscibe, "field 'mIvDeleteEmploymentSubscibe'", ImageView.class);
    ivDeleteEmploymentSubscibeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tab layout and pager only need field assignment, with no listener.
    target.mTabEmploymentSubscibe = Utils.findRequiredViewAsType(source, R.id.tab_employment_subscibe, "field 'mTabEmploymentSubscibe'", TabLayout.class);
    target.mVpEmploymentSubscibe = Utils.findRequiredViewAsType(source, R.id.vp_employment_subscibe, "field 'mVpEmploymentSubscibe'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscibeJobActivity target = this.target;
    // The null target marks bindings already released, which makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBackEmploymentSubscibe = null;
    target.mIvDeleteEmploymentSubscibe = null;
    target.mTabEmploymentSubscibe = null;
    target.mVpEmploymentSubscibe = null;

    // Listeners are removed through the stored views because the target's fields are already null
    // at this point.
    btnBackEmploymentSubscibeView.setOnClickListener(null);
    btnBackEmploymentSubscibeView = null;
    ivDeleteEmploymentSubscibeView.setOnClickListener(null);
    ivDeleteEmploymentSubscibeView = null;
  }
}
