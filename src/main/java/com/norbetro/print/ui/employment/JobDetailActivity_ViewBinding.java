/*
 * Binds the views of the job detail screen into fields of a JobDetailActivity and routes seven
 * clickable views to its single onViewClicked handler. The two-argument constructor looks up each
 * view by id under the source view, casts it to the field's type and stores it on the target. For
 * the clickable views it also keeps its own reference, so the listener can be removed later.
 * unbind reverses this by clearing every target field, then detaching and dropping each kept click
 * view. It may run only once per binding, because it nulls target first.
 */
package com.norbetro.print.ui.employment;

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

import com.norbetro.print.view.manager.EmScrollView;
import com.norbetro.print.yinduoduo.R;

public class JobDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private JobDetailActivity target;

  /**
   * The seven views that received click listeners are held here apart from the target's fields, so
   * unbind can still reach them to remove the listeners after it has nulled the target's fields.
   */
  private View btnBackJobDetailView;
  private View tvShareJobView;
  private View relaCompanyDetailView;
  private View tvSubscribeDetailView;
  private View tvDeliverDetailView;
  private View tvThinkMoreView;
  private View tvCreateResumeView;

  @UiThread
  public JobDetailActivity_ViewBinding(JobDetailActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole window.
    // The content view must already be set, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobDetailActivity_ViewBinding(final JobDetailActivity target, View source) {
    // If any id is missing under source, the lookup throws with the quoted field and method text
    // in its message. A layout change that drops one of these ids therefore fails here at bind
    // time, not later on a click.
    this.target = target;

    View view;
    // A clickable view is found as a plain View and then cast to the field type. That way the same
    // View object is stored in the field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_back_job_detail, "field 'mBtnBackJobDetail' and method 'onViewClicked'");
    target.mBtnBackJobDetail = Utils.castView(view, R.id.btn_back_job_detail, "field 'mBtnBackJobDetail'", ImageView.class);
    btnBackJobDetailView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just accepted, so
    // a quick double tap reaches onViewClicked once. All seven listeners call the same method,
    // which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_job, "field 'mTvShareJob' and method 'onViewClicked'");
    target.mTvShareJob = Utils.castView(view, R.id.tv_share_job, "field 'mTvShareJob'", TextView.class);
    tvShareJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener, so unbind only has to
    // null their fields.
    target.mRelaTitle = Utils.findRequiredViewAsType(source, R.id.rela_title, "field 'mRelaTitle'", RelativeLayout.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    target.mTvJobNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_job_name_detail, "field 'mTvJobNameDetail'", TextView.class);
    target.mIvUrgentDetail = Utils.findRequiredViewAsType(source, R.id.iv_urgent_detail, "field 'mIvUrgentDetail'", ImageView.class);
    target.mIvFormalDetail = Utils.findRequiredViewAsType(source, R.id.iv_formal_detail, "field 'mIvFormalDetail'", ImageView.class);
    target.mTvCreateTimeDetail = Utils.findRequiredViewAsType(source, R.id.tv_create_time_detail, "field 'mTvCreateTimeDetail'", TextView.class);
    target.mTvSalaryDetail = Utils.findRequiredViewAsType(source, R.id.tv_salary_detail, "field 'mTvSalaryDetail'", TextView.class);
    target.mTvLocationEmployment = Utils.findRequiredViewAsType(source, R.id.tv_location_employment, "field 'mTvLocationEmployment'", TextView.class);
    target.mTvVisitorsDetail = Utils.findRequiredViewAsType(source, R.id.tv_visitors_detail, "field 'mTvVisitorsDetail'", TextView.class);
    target.mTvReceivedCount = Utils.findRequiredViewAsType(source, R.id.tv_received_count, "field 'mTvReceivedCount'", TextView.class);
    target.mTvOnlineDetail = Utils.findRequiredViewAsType(source, R.id.tv_online_detail, "field 'mTvOnlineDetail'", TextView.class);
    target.mIvCompanyDetail = Utils.findRequiredViewAsType(source, R.id.iv_company_detail, "field 'mIvCompanyDetail'", ImageView.class);
    target.mTvCompanyNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_company_name_detail, "field 'mTvCompanyNameDetail'", TextView.class);
    // The company row is the one clickable layout container here. The other six clickable views
    // are the back image and text views.
    view = Utils.findRequiredView(source, R.id.rela_company_detail, "field 'mRelaCompanyDetail' and method 'onViewClicked'");
    target.mRelaCompanyDetail = Utils.castView(view, R.id.rela_company_detail, "field 'mRelaCompanyDetail'", RelativeLayout.class);
    relaCompanyDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvJobNameNextDetail = Utils.findRequiredViewAsType(source, R.id.tv_job_name_next_detail, "field 'mTvJobNameNextDetail'", TextView.class);
    target.mTvWelfareDetail = Utils.findRequiredViewAsType(source, R.id.tv_welfare_detail, "field 'mTvWelfareDetail'", TextView.class);
    target.mTvContentFirst = Utils.findRequiredViewAsType(source, R.id.tv_content_first, "field 'mTvContentFirst'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_subscribe_detail, "field 'mTvSubscribeDetail' and method 'onViewClicked'");
    target.mTvSubscribeDetail = Utils.castView(view, R.id.tv_subscribe_detail, "field 'mTvSubscribeDetail'", TextView.class);
    tvSubscribeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deliver_detail, "field 'mTvDeliverDetail' and method 'onViewClicked'");
    target.mTvDeliverDetail = Utils.castView(view, R.id.tv_deliver_detail, "field 'mTvDeliverDetail'", TextView.class);
    tvDeliverDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEmployeeNum = Utils.findRequiredViewAsType(source, R.id.tv_employee_num, "field 'mTvEmployeeNum'", TextView.class);
    target.mTvAcademicDetail = Utils.findRequiredViewAsType(source, R.id.tv_academic_detail, "field 'mTvAcademicDetail'", TextView.class);
    target.mTvInternshipDetail = Utils.findRequiredViewAsType(source, R.id.tv_internship_detail, "field 'mTvInternshipDetail'", TextView.class);
    target.mTvWorkdaysDetail = Utils.findRequiredViewAsType(source, R.id.tv_workdays_detail, "field 'mTvWorkdaysDetail'", TextView.class);
    target.mTvEndTimeDetail = Utils.findRequiredViewAsType(source, R.id.tv_end_time_detail, "field 'mTvEndTimeDetail'", TextView.class);
    target.mTvCompanyAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_company_address_detail, "field 'mTvCompanyAddressDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_think_more, "field 'mTvThinkMore' and method 'onViewClicked'");
    target.mTvThinkMore = Utils.castView(view, R.id.tv_think_more, "field 'mTvThinkMore'", TextView.class);
    tvThinkMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_resume, "field 'mTvCreateResume' and method 'onViewClicked'");
    target.mTvCreateResume = Utils.castView(view, R.id.tv_create_resume, "field 'mTvCreateResume'", TextView.class);
    tvCreateResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelaNoResume = Utils.findRequiredViewAsType(source, R.id.rela_no_resume, "field 'mRelaNoResume'", RelativeLayout.class);
    target.mLilaBottomTitle = Utils.findRequiredViewAsType(source, R.id.lila_bottom_title, "field 'mLilaBottomTitle'", LinearLayout.class);
    target.mTvNoNetDetails = Utils.findRequiredViewAsType(source, R.id.tv_no_net_details, "field 'mTvNoNetDetails'", TextView.class);
    // The cast checks the view against the custom EmScrollView type, so an element of any other
    // type in the layout under this id throws at bind time.
    target.mSvJobDetail = Utils.findRequiredViewAsType(source, R.id.sv_job_detail, "field 'mSvJobDetail'", EmScrollView.class);
    // Last field bound. It is display-only, like the layout views just above it, so no click
    // wiring follows.
    target.tvSalaryType = Utils.findRequiredViewAsType(source, R.id.tv_salary_type, "field 'tvSalaryType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before this.target is cleared, so the fields below can still be nulled
    // through it.
    JobDetailActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call already left
    // target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means that after unbind the activity holds no views, and any later
    // read of these fields sees null.
    target.mBtnBackJobDetail = null;
    target.mTvShareJob = null;
    target.mRelaTitle = null;
    target.mTvLine = null;
    target.mTvJobNameDetail = null;
    target.mIvUrgentDetail = null;
    target.mIvFormalDetail = null;
    target.mTvCreateTimeDetail = null;
    target.mTvSalaryDetail = null;
    target.mTvLocationEmployment = null;
    target.mTvVisitorsDetail = null;
    target.mTvReceivedCount = null;
    target.mTvOnlineDetail = null;
    target.mIvCompanyDetail = null;
    target.mTvCompanyNameDetail = null;
    target.mRelaCompanyDetail = null;
    target.mTvJobNameNextDetail = null;
    target.mTvWelfareDetail = null;
    target.mTvContentFirst = null;
    target.mTvSubscribeDetail = null;
    target.mTvDeliverDetail = null;
    target.mTvEmployeeNum = null;
    target.mTvAcademicDetail = null;
    target.mTvInternshipDetail = null;
    target.mTvWorkdaysDetail = null;
    target.mTvEndTimeDetail = null;
    target.mTvCompanyAddressDetail = null;
    target.mTvThinkMore = null;
    target.mTvCreateResume = null;
    target.mRelaNoResume = null;
    target.mLilaBottomTitle = null;
    target.mTvNoNetDetails = null;
    target.mSvJobDetail = null;
    target.tvSalaryType = null;

    // The anonymous listeners capture the target activity, so clearing them breaks the link from
    // the views back to the activity. The kept references are then dropped as well.
    btnBackJobDetailView.setOnClickListener(null);
    btnBackJobDetailView = null;
    tvShareJobView.setOnClickListener(null);
    tvShareJobView = null;
    relaCompanyDetailView.setOnClickListener(null);
    relaCompanyDetailView = null;
    tvSubscribeDetailView.setOnClickListener(null);
    tvSubscribeDetailView = null;
    tvDeliverDetailView.setOnClickListener(null);
    tvDeliverDetailView = null;
    tvThinkMoreView.setOnClickListener(null);
    tvThinkMoreView = null;
    tvCreateResumeView.setOnClickListener(null);
    tvCreateResumeView = null;
  }
}
