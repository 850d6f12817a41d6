/*
 * ButterKnife binder for YDInputDialog. The constructor finds the input field, both buttons and
 * the character-count text in a given view tree, assigns them to the dialog's fields, and routes
 * both button clicks to the dialog's onClick. unbind clears those fields and the click listeners,
 * and may run only once.
 */
package com.norbetro.print.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class YDInputDialog_ViewBinding implements Unbinder {
  private YDInputDialog target;

  /**
   * The clicked views are kept here so unbind can still remove their listeners after the target's
   * fields are nulled.
   */
  private View tvCancelView;

  private View tvOkView;

  @UiThread
  public YDInputDialog_ViewBinding(YDInputDialog target, View source) {
    this.target = target;

    target.edInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'edInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", Button.class);
    tvCancelView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", Button.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStringNum = Utils.findRequiredViewAsType(source, R.id.tv_string_num, "field 'tvStringNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YDInputDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edInput = null;
    target.tvCancel = null;
    target.tvOk = null;
    target.tvStringNum = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
