/*
 * Declares an empty CoordinatorLayout behavior that overrides nothing.
 */
package com.norbetro.print.ui.map;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

public class MapBehavior extends CoordinatorLayout.Behavior<View> {
}
