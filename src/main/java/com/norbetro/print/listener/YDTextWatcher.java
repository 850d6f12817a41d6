/*
 * Adapts Android's three-callback TextWatcher to a one-method listener that receives the whole
 * current text on each change.
 */
package com.norbetro.print.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that hands only the new text to a single callback.
 */
public class YDTextWatcher implements TextWatcher {
    private OnYDTextChangeListener mListener;

    public YDTextWatcher(OnYDTextChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null listener is allowed; changes are then ignored.
        if (mListener != null) {
            // Passes the full text s, not only the changed range given by start and count.
            mListener.onTextChange(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnYDTextChangeListener {
        void onTextChange(CharSequence text);
    }
}
