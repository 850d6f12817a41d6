/*
 * ButterKnife binder that fills YDEnrollmentDialog's year list field from a view tree and clears
 * it on unbind. The one-argument constructor searches the dialog's decor view, while a
 * two-argument call searches whatever view it is given, such as the layout inflated in show().
 */
package com.norbetro.print.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class YDEnrollmentDialog_ViewBinding implements Unbinder {
  private YDEnrollmentDialog target;

  @UiThread
  public YDEnrollmentDialog_ViewBinding(YDEnrollmentDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDEnrollmentDialog_ViewBinding(YDEnrollmentDialog target, View source) {
    this.target = target;

    target.lvEnrollmentYear = Utils.findRequiredViewAsType(source, R.id.lvEnrollmentYear, "field 'lvEnrollmentYear'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YDEnrollmentDialog target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEnrollmentYear = null;
  }
}
