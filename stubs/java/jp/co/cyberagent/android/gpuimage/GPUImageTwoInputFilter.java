// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * A filter that combines the image with a second bitmap, scaled to the image's size.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    int[] secondPixels(int width, int height) {
        Bitmap bitmap = mBitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
