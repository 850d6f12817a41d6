/*
 * PDF view that reports scroll direction: each moveTo compares the new vertical offset with a
 * saved baseline, calls the listener's show or hide, then lets PDFView move.
 */
package com.norbetro.print.ui.resume;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;

public class ResumePdfView extends PDFView {

  public ResumePdfView(Context context, AttributeSet set) {
    super(context, set);

  }

  /**
   * Baseline offset; 0 means unset, and it only changes when a listener call is made.
   */
  private float mLastY = 0;

  public interface OnPdfviewScrollListener {

    void hide();

    void show();
  }

  @Override
  public void moveTo(float offsetX, float offsetY) {
    Log.e("ResumePdfView", "moveTo: " + offsetY);
    // First call only records a baseline; after that, position offset 1 shows, 0 hides, and in
    // between the offset must drift more than 200 from the baseline.
    if (mLastY == 0) {
      mLastY = offsetY;
    }
    else if (getPositionOffset() == 1) {
      if (onPdfviewScrollListener != null) {
        onPdfviewScrollListener.show();
        mLastY = offsetY;
      }
    }
    else if (getPositionOffset() == 0) {
      if (onPdfviewScrollListener != null) {
        onPdfviewScrollListener.hide();
        mLastY = offsetY;
      }
    }
    else if ((offsetY - mLastY) > 200) {
      if (onPdfviewScrollListener != null) {
        onPdfviewScrollListener.show();
        mLastY = offsetY;
      }
    }
    else if ((offsetY - mLastY) < -200) {
      // E.g. baseline -500 and offsetY -800 give -300, below -200, so hide is called and the
      // baseline becomes -800.
      if (onPdfviewScrollListener != null) {
        onPdfviewScrollListener.hide();
        mLastY = offsetY;
      }
    }
    // Runs on every path, so scrolling happens whatever the listener does.
    super.moveTo(offsetX, offsetY);
  }

  private OnPdfviewScrollListener onPdfviewScrollListener;

  public void setOnPdfviewScrollListener(OnPdfviewScrollListener onPdfviewScrollListener) {
    this.onPdfviewScrollListener = onPdfviewScrollListener;
  }
}
