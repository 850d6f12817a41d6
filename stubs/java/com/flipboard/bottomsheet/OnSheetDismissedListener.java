// Stand-in for Flipboard bottomsheet (not served on Maven Central): only the members this app calls.
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
