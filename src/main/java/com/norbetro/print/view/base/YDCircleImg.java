/*
 * Round avatar view that adds no behaviour of its own; both constructors pass straight through to
 * CircleImg.
 */
package com.norbetro.print.view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.norbetro.print.component.CircleImg;

/**
 * Round avatar image; same drawing as CircleImg.
 */
public class YDCircleImg extends CircleImg {

    public YDCircleImg(Context context) {
        super(context);
    }

    public YDCircleImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
