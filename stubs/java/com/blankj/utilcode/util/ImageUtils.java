// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** A new bitmap of the given size, null for an empty source. */
    public static Bitmap scale(Bitmap src, int newWidth, int newHeight) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }
}
