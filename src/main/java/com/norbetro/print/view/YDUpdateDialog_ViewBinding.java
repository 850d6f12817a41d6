/*
 * ButterKnife binding for YDUpdateDialog. The constructor looks up each view by id in the inflated
 * layout, assigns it to the dialog's fields, and routes taps on the two buttons to onViewClicked
 * through debouncing listeners. The two clickable views are also kept here so unbind can detach
 * their listeners and null out every field.
 */
package com.norbetro.print.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class YDUpdateDialog_ViewBinding implements Unbinder {
    private YDUpdateDialog target;

    private View view2131297651;
    private View view2131297790;

    @UiThread
    public YDUpdateDialog_ViewBinding(final YDUpdateDialog target, View source) {
        this.target = target;

        View                        view;
        target.mTvTitleUp = Utils.findRequiredViewAsType(source, R.id.tv_title_up, "field 'mTvTitleUp'", TextView.class);
        target.mTvContentUp = Utils.findRequiredViewAsType(source, R.id.tv_content_up, "field 'mTvContentUp'", TextView.class);
        // The description string names the field and method and appears in the exception thrown if
        // the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_not_up, "field 'mTvNotUp' and method 'onViewClicked'");
        target.mTvNotUp = Utils.castView(view, R.id.tv_not_up, "field 'mTvNotUp'", TextView.class);
        view2131297651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_up, "field 'mTvUp' and method 'onViewClicked'");
        target.mTvUp = Utils.castView(view, R.id.tv_up, "field 'mTvUp'", TextView.class);
        view2131297790 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.verLine = Utils.findRequiredView(source, R.id.ver_line, "field 'verLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        YDUpdateDialog target = this.target;
        // target is cleared before anything else, so a second unbind fails fast with this
        // exception instead of touching the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleUp = null;
        target.mTvContentUp = null;
        target.mTvNotUp = null;
        target.mTvUp = null;
        target.verLine = null;

        // Listeners are removed through the views kept here, because the target's fields are
        // already null by this point.
        view2131297651.setOnClickListener(null);
        view2131297651 = null;
        view2131297790.setOnClickListener(null);
        view2131297790 = null;
    }
}
