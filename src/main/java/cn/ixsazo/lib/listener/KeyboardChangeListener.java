package cn.ixsazo.lib.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * or grows by more than a quarter of the screen, the listener hears that the keyboard was shown
 * (with its height) or hidden. Only changes are reported.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mContentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean showing = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (showing != mShowing) {
            mShowing = showing;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
            }
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
