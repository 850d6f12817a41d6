// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs the set filter over the set image's ARGB pixels and returns the result as a new Bitmap.
 */
public class GPUImage {

    private Bitmap mImage;
    private GPUImageFilter mFilter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        int width = mImage.getWidth();
        int height = mImage.getHeight();
        int[] pixels = new int[width * height];
        mImage.getPixels(pixels, 0, width, 0, 0, width, height);
        mFilter.apply(pixels, width, height);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
