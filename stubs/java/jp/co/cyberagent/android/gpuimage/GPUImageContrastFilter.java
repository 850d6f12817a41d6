// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Spreads each channel around mid-grey: (c - 0.5) * contrast + 0.5. 1.0 leaves the image as is.
 */
public class GPUImageContrastFilter extends GPUImageFilter {

    private final float mContrast;

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = pack(p, (((p >> 16) & 0xFF) - 127.5f) * mContrast + 127.5f,
                    (((p >> 8) & 0xFF) - 127.5f) * mContrast + 127.5f,
                    ((p & 0xFF) - 127.5f) * mContrast + 127.5f);
        }
    }
}
