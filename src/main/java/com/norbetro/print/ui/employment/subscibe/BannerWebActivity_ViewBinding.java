/*
 * Connects BannerWebActivity to its layout: the constructor finds the back button and the WebView,
 * stores them in the activity's fields and sends back-button clicks to onViewClicked; unbind
 * undoes all of this and can run only once.
 */
package com.norbetro.print.ui.employment.subscibe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class BannerWebActivity_ViewBinding implements Unbinder {
  private BannerWebActivity target;

  private View btnBackView;

  @UiThread
  public BannerWebActivity_ViewBinding(BannerWebActivity target) {
    // The window's decor view is the root of the whole window, so every id in the activity's
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerWebActivity_ViewBinding(final BannerWebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    // Kept so unbind can detach the click listener later.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mWbBannerEmFirst = Utils.findRequiredViewAsType(source, R.id.wb_banner_em_first, "field 'mWbBannerEmFirst'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerWebActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mWbBannerEmFirst = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
