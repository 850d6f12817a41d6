/*
 * Finds DraftBoxActivity's four views under a root view, assigns them to its fields, and routes
 * back-button clicks to onClick through a debouncing listener; unbind reverses all of this.
 */
package com.norbetro.print.ui.letterbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class DraftBoxActivity_ViewBinding implements Unbinder {
  private DraftBoxActivity target;

  private View view2131296389;

  @UiThread
  public DraftBoxActivity_ViewBinding(DraftBoxActivity target) {
    // With only the activity given, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftBoxActivity_ViewBinding(final DraftBoxActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the message names the field and method that need it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    // Kept so unbind can detach the click listener.
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    target.rvDraftList = Utils.findRequiredViewAsType(source, R.id.rv_draft_list, "field 'rvDraftList'", YDVerticalRecycleView.class);
    target.rlDraftBox = Utils.findRequiredViewAsType(source, R.id.rl_draft_box, "field 'rlDraftBox'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftBoxActivity target = this.target;
    // Unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.btnBack = null;
    target.imgTitle = null;
    target.rvDraftList = null;
    target.rlDraftBox = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
