// Stand-in for android-pdf-viewer (not served on Maven Central): only the members this app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Shows a PDF's pages one under another, each rendered by PDFBox on a background thread at the
 * view's width. Dragging scrolls through moveTo, which reports the page at the middle of the view.
 * Offsets are zero or negative, as the content moves up.
 */
public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private final LinearLayout pagesView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPageChangeListener onPageChangeListener;
    private float currentXOffset;
    private float currentYOffset;
    private int pageCount;
    private int currentPage = -1;
    private int pendingPage = -1;
    // Bumped on every load and on detach, so a render still running for an older load stops.
    private int loadId;
    private float lastX;
    private float lastY;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        pagesView = new LinearLayout(context);
        pagesView.setOrientation(LinearLayout.VERTICAL);
        addView(pagesView);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Moves the pages to the given offsets, kept inside the content.
     */
    public void moveTo(float offsetX, float offsetY) {
        applyOffsets(offsetX, offsetY);
    }

    private void applyOffsets(float offsetX, float offsetY) {
        currentXOffset = Math.max(Math.min(0, getWidth() - pagesView.getWidth()), Math.min(0, offsetX));
        currentYOffset = Math.max(Math.min(0, getHeight() - pagesView.getHeight()), Math.min(0, offsetY));
        pagesView.setTranslationX(currentXOffset);
        pagesView.setTranslationY(currentYOffset);
        updatePage();
    }

    /**
     * How far down the document is scrolled: 0 at the top, 1 at the bottom.
     */
    public float getPositionOffset() {
        float range = pagesView.getHeight() - getHeight();
        return range <= 0 ? 0 : Math.max(0, Math.min(1, -currentYOffset / range));
    }

    private void updatePage() {
        if (pageCount == 0 || pendingPage >= 0) {
            return;
        }
        // Pages not rendered yet have no height and are skipped.
        float middle = -currentYOffset + getHeight() / 2f;
        boolean atEnd = getPositionOffset() == 1;
        int page = -1;
        for (int i = 0; i < pagesView.getChildCount(); i++) {
            View child = pagesView.getChildAt(i);
            if (child.getHeight() > 0) {
                page = i;
                if (!atEnd && child.getBottom() > middle) {
                    break;
                }
            }
        }
        if (page >= 0 && page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pages are as tall as they need to be; the view shows a window onto them.
        pagesView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        pagesView.layout(0, 0, pagesView.getMeasuredWidth(), pagesView.getMeasuredHeight());
        if (pendingPage >= 0 && pendingPage < pagesView.getChildCount()
                && ((ImageView) pagesView.getChildAt(pendingPage)).getDrawable() != null) {
            int page = pendingPage;
            pendingPage = -1;
            moveTo(0, -pagesView.getChildAt(page).getTop());
        } else {
            applyOffsets(currentXOffset, currentYOffset);
        }
    }

    /**
     * Supports one-finger dragging only, with no fling, pinch zoom or double-tap zoom as the
     * library's view has.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(currentXOffset + event.getX() - lastX, currentYOffset + event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only stops renders in flight, where the library's view also frees the document and its
        // rendered pages on detach.
        loadId++;
    }

    private void load(final Configurator configurator) {
        final int id = ++loadId;
        onPageChangeListener = configurator.onPageChangeListener;
        pagesView.removeAllViews();
        pageCount = 0;
        currentPage = -1;
        pendingPage = -1;
        currentXOffset = 0;
        currentYOffset = 0;
        pagesView.setTranslationX(0);
        pagesView.setTranslationY(0);
        final int width = getWidth();
        // PDFBox does the loading and rendering on a new plain thread, where the library uses
        // Pdfium and its own decoding and rendering threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PDDocument document = null;
                try {
                    document = PDDocument.load(configurator.file);
                    final int count = document.getNumberOfPages();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id == loadId) {
                                onDocumentLoaded(configurator, count);
                            }
                        }
                    });
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < count && id == loadId; i++) {
                        float pageWidth = document.getPage(i).getCropBox().getWidth();
                        // Without a width yet, pages are rendered at 108 dpi.
                        float scale = width > 0 && pageWidth > 0 ? width / pageWidth : 1.5f;
                        // Each page is rendered whole once at the width measured when loading
                        // began; the library renders only the visible parts and renders them again
                        // as the zoom changes.
                        final Bitmap bitmap = toBitmap(renderer.renderImage(i, scale));
                        final int page = i;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (id == loadId) {
                                    ((ImageView) pagesView.getChildAt(page)).setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (final Throwable t) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id != loadId) {
                                return;
                            }
                            if (configurator.onErrorListener != null) {
                                configurator.onErrorListener.onError(t);
                            } else {
                                Log.e(TAG, "load pdf failed", t);
                            }
                        }
                    });
                } finally {
                    if (document != null) {
                        try {
                            document.close();
                        } catch (Exception e) {
                            Log.e(TAG, "close pdf failed", e);
                        }
                    }
                }
            }
        }).start();
    }

    private void onDocumentLoaded(Configurator configurator, int count) {
        pageCount = count;
        for (int i = 0; i < count; i++) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pagesView.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        pendingPage = Math.max(0, Math.min(configurator.defaultPage, count - 1));
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(count);
        }
    }

    private static Bitmap toBitmap(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
