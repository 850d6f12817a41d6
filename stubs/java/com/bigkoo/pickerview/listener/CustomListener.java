// Stand-in for Android-PickerView (not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the inflated custom layout once, so its buttons can be wired.
 */
public interface CustomListener {
    void customLayout(View v);
}
