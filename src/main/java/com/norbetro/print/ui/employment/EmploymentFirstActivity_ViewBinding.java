/*
 * Connects EmploymentFirstActivity's views to its fields and its click handler. The constructor
 * looks up each view by id in the source view and casts it to the field's type. Six of those views
 * are clickable: each also gets a debouncing listener that forwards to onViewClicked and is kept
 * in a field. unbind nulls the target's view fields and detaches those six listeners, and it
 * throws if it is called a second time.
 */
package com.norbetro.print.ui.employment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class EmploymentFirstActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private EmploymentFirstActivity target;

  /**
   * These view fields exist only so that unbind can remove the click listener from each clickable
   * view.
   */
  private View viewBtnBackEmploymentFirst;

  private View viewTvCityEmployment;

  private View viewEmploymentNotification;

  private View viewLilaPositionType;

  private View viewEtSearchFirst;

  private View viewLilaFilter;

  @UiThread
  public EmploymentFirstActivity_ViewBinding(EmploymentFirstActivity target) {
    // An activity is bound against its window's decor view, which contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmploymentFirstActivity_ViewBinding(final EmploymentFirstActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back_employment_first, "field 'mBtnBackEmploymentFirst' and method 'onViewClicked'");
    // castView checks the found view against the declared type, so a layout that uses a different
    // widget class fails here at bind time.
    target.mBtnBackEmploymentFirst = Utils.castView(view, R.id.btn_back_employment_first, "field 'mBtnBackEmploymentFirst'", ImageView.class);
    viewBtnBackEmploymentFirst = view;
    // The debouncing listener ignores a click that arrives before the main thread has run its
    // reset from the previous one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mTvTitleEmploymentFirst = Utils.findRequiredViewAsType(source, R.id.tv_title_employment_first, "field 'mTvTitleEmploymentFirst'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.tvMenuToast = Utils.findRequiredViewAsType(source, R.id.tv_menu_toast, "field 'tvMenuToast'", TextView.class);
    view = Utils.findRequiredView(source, R.id.employment_notification, "field 'mEmploymentNotification' and method 'onViewClicked'");
    target.mEmploymentNotification = Utils.castView(view, R.id.employment_notification, "field 'mEmploymentNotification'", RelativeLayout.class);
    viewEmploymentNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvJobList = Utils.findRequiredViewAsType(source, R.id.list_employment_firs, "field 'rvJobList'", YDVerticalRecycleView.class);
    target.srlEm = Utils.findRequiredViewAsType(source, R.id.srl_em, "field 'srlEm'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_city_employment, "field 'mTvCityEmployment' and method 'onViewClicked'");
    target.mTvCityEmployment = Utils.castView(view, R.id.tv_city_employment, "field 'mTvCityEmployment'", TextView.class);
    viewTvCityEmployment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_first, "field 'mEtSearchFirst' and method 'onViewClicked'");
    target.mEtSearchFirst = Utils.castView(view, R.id.et_search_first, "field 'mEtSearchFirst'", TextView.class);
    viewEtSearchFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBannerEmploymentFirst = Utils.findRequiredViewAsType(source, R.id.banner_employment_first, "field 'mBannerEmploymentFirst'", Banner.class);
    view = Utils.findRequiredView(source, R.id.lila_position_type, "field 'mLilaPositionType' and method 'onViewClicked'");
    target.mLilaPositionType = Utils.castView(view, R.id.lila_position_type, "field 'mLilaPositionType'", LinearLayout.class);
    viewLilaPositionType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lila_filter, "field 'mLilaFilter' and method 'onViewClicked'");
    target.mLilaFilter = Utils.castView(view, R.id.lila_filter, "field 'mLilaFilter'", LinearLayout.class);
    viewLilaFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmploymentFirstActivity target = this.target;
    // A second unbind fails at once instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBackEmploymentFirst = null;
    target.mTvTitleEmploymentFirst = null;
    target.ivMenu = null;
    target.tvMenuToast = null;
    target.mEmploymentNotification = null;
    target.rvJobList = null;
    target.srlEm = null;
    target.mTvCityEmployment = null;
    target.mEtSearchFirst = null;
    target.mBannerEmploymentFirst = null;
    target.mLilaPositionType = null;
    target.mLilaFilter = null;
    target.appBarLayout = null;

    // Listeners are detached before the view references are dropped, so the views no longer hold
    // callbacks into the activity.
    viewBtnBackEmploymentFirst.setOnClickListener(null);
    viewBtnBackEmploymentFirst = null;
    viewEmploymentNotification.setOnClickListener(null);
    viewEmploymentNotification = null;
    viewTvCityEmployment.setOnClickListener(null);
    viewTvCityEmployment = null;
    viewEtSearchFirst.setOnClickListener(null);
    viewEtSearchFirst = null;
    viewLilaPositionType.setOnClickListener(null);
    viewLilaPositionType = null;
    viewLilaFilter.setOnClickListener(null);
    viewLilaFilter = null;
  }
}
