/*
 * Connects an EmCityActivity to its layout. The constructor finds the back button, title, letter
 * bar and city list by id and type-checks them into the activity's fields. It also forwards
 * back-button clicks to onViewClicked. unbind, allowed only once, nulls those fields and removes
 * the listener through the stored back-button reference.
 */
package com.norbetro.print.ui.employment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.LettersNavigation;
import com.norbetro.print.yinduoduo.R;

public class EmCityActivity_ViewBinding implements Unbinder {
  private EmCityActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View view2131296389;

  @UiThread
  public EmCityActivity_ViewBinding(EmCityActivity target) {
    // Uses the decor view, so it can only succeed after setContentView has been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmCityActivity_ViewBinding(final EmCityActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLettersEmCity = Utils.findRequiredViewAsType(source, R.id.letters_em_city, "field 'mLettersEmCity'", LettersNavigation.class);
    target.mListEmCity = Utils.findRequiredViewAsType(source, R.id.list_em_city, "field 'mListEmCity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmCityActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mLettersEmCity = null;
    target.mListEmCity = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
