/*
 * Text view with centred text on a filled rounded rectangle whose colour and corner radius are
 * passed in; the radius goes straight to setCornerRadius, so it is in pixels.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Centred text on a solid rounded rectangle (timetable course cells).
 */
public class YDCornerTextView extends AppCompatTextView {

    /**
     * Used when inflated from a layout; it sets neither the rounded background nor the centre
     * gravity.
     */
    public YDCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YDCornerTextView(Context context, int bgColor, int radius) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(radius);
        setBackground(background);
        setGravity(Gravity.CENTER);
    }
}
