// Stand-in for android-pdf-viewer (not served on Maven Central): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

/**
 * page is zero-based.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
