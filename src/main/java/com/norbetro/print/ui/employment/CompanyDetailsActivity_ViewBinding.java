/*
 * Connects a CompanyDetailsActivity to its inflated layout. The constructor looks up each required
 * view by id, checks it against the expected widget type and stores it in the activity's fields.
 * It also wires four of those views to the activity's single onViewClicked handler. Those four
 * clickable views are kept here as well, so that unbind, which may run only once, can strip their
 * listeners after clearing every activity field.
 */
package com.norbetro.print.ui.employment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class CompanyDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private CompanyDetailsActivity target;

  /**
   * Each of these four fields holds a view that received a click listener, kept so unbind can
   * detach it later.
   */
  private View view2131296389;

  private View view2131297760;

  private View view2131297123;

  private View view2131297122;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set,
   * otherwise the required lookups below find nothing and throw.
   */
  @UiThread
  public CompanyDetailsActivity_ViewBinding(CompanyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted description in each lookup names the field, and where relevant the method, and goes
   * into the exception message if a view is missing or has a different type.
   */
  @UiThread
  public CompanyDetailsActivity_ViewBinding(final CompanyDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used wherever the view also needs a listener,
    // because the untyped reference is stored in a field and wired below.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    view2131296389 = view;
    // All four listeners forward the clicked view to the same onViewClicked, which has to branch
    // on the view id; the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBannerCompany = Utils.findRequiredViewAsType(source, R.id.banner_company, "field 'mBannerCompany'", Banner.class);
    target.mTvCompanyNameCompany = Utils.findRequiredViewAsType(source, R.id.tv_company_name_company, "field 'mTvCompanyNameCompany'", TextView.class);
    target.mTvCompanyInformation = Utils.findRequiredViewAsType(source, R.id.tv_company_information, "field 'mTvCompanyInformation'", TextView.class);
    target.mTvCompanyJobHot = Utils.findRequiredViewAsType(source, R.id.tv_company_job_hot, "field 'mTvCompanyJobHot'", TextView.class);
    target.mTvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'mTvCompanyAddress'", TextView.class);
    target.mTvCompanySynopsisTitle = Utils.findRequiredViewAsType(source, R.id.tv_company_synopsis_title, "field 'mTvCompanySynopsisTitle'", TextView.class);
    target.mTvContentCompany = Utils.findRequiredViewAsType(source, R.id.tv_content_company, "field 'mTvContentCompany'", TextView.class);
    // Second clickable view, wired the same way as the back button.
    view = Utils.findRequiredView(source, R.id.tv_subscribe_company, "field 'mTvSubscribeCompany' and method 'onViewClicked'");
    target.mTvSubscribeCompany = Utils.castView(view, R.id.tv_subscribe_company, "field 'mTvSubscribeCompany'", TextView.class);
    view2131297760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvLogoCompany = Utils.findRequiredViewAsType(source, R.id.iv_logo_company, "field 'mIvLogoCompany'", ImageView.class);
    target.mTvLineCompanyInformation = Utils.findRequiredViewAsType(source, R.id.tv_line_company_information, "field 'mTvLineCompanyInformation'", TextView.class);
    target.mTvLineCompanyJob = Utils.findRequiredViewAsType(source, R.id.tv_line_company_job, "field 'mTvLineCompanyJob'", TextView.class);
    target.mLilaCompanyTop = Utils.findRequiredViewAsType(source, R.id.lila_company_top, "field 'mLilaCompanyTop'", LinearLayout.class);
    target.mScrollCompanyInformation = Utils.findRequiredViewAsType(source, R.id.scroll_company_information, "field 'mScrollCompanyInformation'", ScrollView.class);
    // Cast to the project's YDVerticalRecycleView type, so the layout must declare that class at
    // this id or the type check throws.
    target.rvJobList = Utils.findRequiredViewAsType(source, R.id.list_employment_company, "field 'rvJobList'", YDVerticalRecycleView.class);
    // Both RelativeLayout rows are clickable and share onViewClicked with the back button and the
    // subscribe text.
    view = Utils.findRequiredView(source, R.id.rela_company_information, "field 'mRelaCompanyInformation' and method 'onViewClicked'");
    target.mRelaCompanyInformation = Utils.castView(view, R.id.rela_company_information, "field 'mRelaCompanyInformation'", RelativeLayout.class);
    view2131297123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_company_hot_job, "field 'mRelaCompanyHotJob' and method 'onViewClicked'");
    target.mRelaCompanyHotJob = Utils.castView(view, R.id.rela_company_hot_job, "field 'mRelaCompanyHotJob'", RelativeLayout.class);
    view2131297122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNotHotJob = Utils.findRequiredViewAsType(source, R.id.tv_not_hot_job, "field 'mTvNotHotJob'", TextView.class);
    target.mRelaShowHotJob = Utils.findRequiredViewAsType(source, R.id.rela_show_hot_job, "field 'mRelaShowHotJob'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the views once it is
    // unbound.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBannerCompany = null;
    target.mTvCompanyNameCompany = null;
    target.mTvCompanyInformation = null;
    target.mTvCompanyJobHot = null;
    target.mTvCompanyAddress = null;
    target.mTvCompanySynopsisTitle = null;
    target.mTvContentCompany = null;
    target.mTvSubscribeCompany = null;
    target.mIvLogoCompany = null;
    target.mTvLineCompanyInformation = null;
    target.mTvLineCompanyJob = null;
    target.mLilaCompanyTop = null;
    target.mScrollCompanyInformation = null;
    target.rvJobList = null;
    target.mRelaCompanyInformation = null;
    target.mRelaCompanyHotJob = null;
    target.mTvNotHotJob = null;
    target.mRelaShowHotJob = null;

    // Listeners are removed through the stored view references rather than the activity fields, so
    // nulling those fields first does not get in the way.
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131297760.setOnClickListener(null);
    view2131297760 = null;
    view2131297123.setOnClickListener(null);
    view2131297123 = null;
    view2131297122.setOnClickListener(null);
    view2131297122 = null;
  }
}
