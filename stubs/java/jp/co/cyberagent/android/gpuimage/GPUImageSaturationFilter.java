// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Mixes each pixel with its luminance grey: 0 gives grey, 1.0 leaves the colour as is.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {

    private final float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        mSaturation = saturation;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            float grey = 0.2125f * r + 0.7154f * g + 0.0721f * b;
            pixels[i] = pack(p, grey + (r - grey) * mSaturation, grey + (g - grey) * mSaturation,
                    grey + (b - grey) * mSaturation);
        }
    }
}
