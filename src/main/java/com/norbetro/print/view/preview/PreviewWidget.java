/*
 * Displays a local document inside this FrameLayout using a TbsReaderView created once per widget.
 * preview checks the file, its path, the temp path and the extension, and attaches the reader view
 * on first use. It then asks preOpen whether the extension can be opened; if so it reports success
 * and opens the file 100 ms later. Every rejection goes to onFailed. release stops the reader
 * view.
 */
package com.norbetro.print.view.preview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class PreviewWidget extends FrameLayout {
    private TbsReaderView mReaderView;

    public PreviewWidget(@NonNull Context context) {
        super(context);
        initWidget();
    }

    public PreviewWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public PreviewWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    private void initWidget() {
        mReaderView = new TbsReaderView(getContext(), new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                // The reader's callback actions are only logged.
                Log.e("onCallBackAction","callback=" + integer + " o=" + o.toString() + " o1=" + o1.toString());
            }
        });
    }

    public void preview(File file, final String tempPath, OnPreviewListener listener) {
        if (file == null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        String filePath = file.getPath();
        String fileExtension = getFileSuffix(file);

        if (TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(tempPath)
                || TextUtils.isEmpty(fileExtension)) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        // Attached once; repeated previews reuse the same view.
        if (mReaderView.getParent() == null) {
            addView(mReaderView);
        }

        final Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("tempPath", tempPath);
        boolean result = mReaderView.preOpen(fileExtension, false);
        // onSuccess means only that preOpen accepted the extension; the file itself is opened
        // afterwards.
        if (result) {
            if (listener != null) {
                listener.onSuccess();
            }
            // The Handler binds to the calling thread's looper, so preview must be called on a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mReaderView.openFile(bundle);
                }
            }, 100);

        } else {
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Returns the text after the last character with code 46 when that character lies after the
     * last separator, and an empty string otherwise. A null file gives an empty string, and a
     * blank path is returned as it is.
     */
    private String getFileSuffix(File file) {
        String path = "";
        if (file != null) {
            path = file.getPath();
            if (!isSpace(path)) {
                int lastPoi = path.lastIndexOf(46);
                int lastSep = path.lastIndexOf(File.separator);
                if (lastPoi != -1 && lastSep < lastPoi) {
                    path = path.substring(lastPoi + 1);
                } else {
                    path = "";
                }
            }
        }
        return path;
    }

    /**
     * True for null, empty or all-whitespace strings. It returns false at the first non-whitespace
     * character.
     */
    private static boolean isSpace(String s) {
        if (s == null) {
            return true;
        } else {
            int i = 0;

            for (int len = s.length(); i < len; ++i) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Only stops the reader view; the view stays attached to this layout.
     */
    public void release() {
        if (mReaderView != null) {
            mReaderView.onStop();
        }
    }

    public interface OnPreviewListener {
        void onSuccess();

        void onFailed();
    }
}
