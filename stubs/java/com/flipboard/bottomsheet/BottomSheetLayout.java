// Stand-in for Flipboard bottomsheet (not served on Maven Central): only the members this app calls.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Wraps the screen content. showWithSheetView lays a dimmed cover over it and the sheet along the
 * bottom edge; tapping the cover or dismissSheet removes both and tells the dismiss listeners.
 */
public class BottomSheetLayout extends FrameLayout {

    private final Set<OnSheetDismissedListener> onSheetDismissedListeners = new CopyOnWriteArraySet<>();
    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the sheet at once with no slide, peek or drag, and a sheet already shown is swapped out
     * without calling the dismiss listeners, where the library animates and dismisses the old
     * sheet first.
     */
    public void showWithSheetView(View sheetView) {
        if (this.sheetView != null) {
            removeView(dimView);
            removeView(this.sheetView);
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(0x80000000);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams params = sheetView.getLayoutParams();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                params == null ? LayoutParams.WRAP_CONTENT : params.height, Gravity.BOTTOM);
        this.sheetView = sheetView;
        addView(sheetView, lp);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(dimView);
        removeView(sheetView);
        dimView = null;
        sheetView = null;
        for (OnSheetDismissedListener listener : onSheetDismissedListeners) {
            listener.onDismissed(this);
        }
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener onSheetDismissedListener) {
        onSheetDismissedListeners.add(onSheetDismissedListener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener onSheetDismissedListener) {
        onSheetDismissedListeners.remove(onSheetDismissedListener);
    }
}
