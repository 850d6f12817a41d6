// Stand-in for Android-PickerView (not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * One scrolling wheel, built on the platform NumberPicker. The picker views fill it with setItems.
 */
public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wheel is only scrolled, never typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /**
     * Shows each item's toString(). The current index is kept where it still fits, else clamped
     * to the last item. An empty list shows one blank row.
     */
    public void setItems(List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        int current = Math.min(getValue(), values.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(current);
        setWrapSelectorWheel(false);
    }
}
