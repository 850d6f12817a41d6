/*
 * Binds WithDrawActivity's views and click handlers from a root view, and clears them again in
 * unbind. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it on the activity. The pay, choose-destination and back views also get a debouncing
 * click listener that forwards to the activity's onClick. Those three views are kept in fields so
 * unbind can detach their listeners.
 */
package com.norbetro.print.yinduoduo.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind call finds null and throws.
   */
  private WithDrawActivity target;

  private View view2131296389;

  private View view2131296937;

  private View view2131296435;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // With no source given, the activity window's decor view is the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.tvQuota = Utils.findRequiredViewAsType(source, R.id.tv_quota, "field 'tvQuota'", TextView.class);
    target.mTvCanUse = Utils.findRequiredViewAsType(source, R.id.tv_can_use, "field 'mTvCanUse'", TextView.class);
    target.mTvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'mTvExplain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = Utils.castView(view, R.id.btn_pay, "field 'mBtnPay'", Button.class);
    view2131296435 = view;
    // ButterKnife's debouncing listener drops further clicks on bound views until its re-enable
    // runs on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvChooseHow = Utils.findRequiredViewAsType(source, R.id.tv_choose_how, "field 'mTvChooseHow'", TextView.class);
    target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lila_choose_how, "field 'mLilaChooseHow' and method 'onClick'");
    target.mLilaChooseHow = Utils.castView(view, R.id.lila_choose_how, "field 'mLilaChooseHow'", LinearLayout.class);
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_back is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edMoney = null;
    target.tvQuota = null;
    target.mTvCanUse = null;
    target.mTvExplain = null;
    target.mBtnPay = null;
    target.mTvChooseHow = null;
    target.mIvBankIcon = null;
    target.mLilaChooseHow = null;

    // Listeners are removed from the stored views so those views no longer reach the activity
    // through the forwarding callbacks.
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
