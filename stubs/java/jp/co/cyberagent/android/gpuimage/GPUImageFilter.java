// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Base filter: leaves the pixels as they are. Subclasses change the ARGB pixels in place; alpha
 * is kept.
 */
public class GPUImageFilter {

    void apply(int[] pixels, int width, int height) {
    }

    static int pack(int pixel, float red, float green, float blue) {
        return (pixel & 0xFF000000) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    static int clamp(float value) {
        return value <= 0 ? 0 : value >= 255 ? 255 : Math.round(value);
    }
}
