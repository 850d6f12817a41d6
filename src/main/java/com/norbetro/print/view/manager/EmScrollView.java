/*
 * A plain ScrollView whose three constructors pass their arguments straight to the matching
 * ScrollView constructors, adding no behaviour of their own.
 */
package com.norbetro.print.view.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll container of the job detail page.
 */
public class EmScrollView extends ScrollView {

    public EmScrollView(Context context) {
        super(context);
    }

    public EmScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
