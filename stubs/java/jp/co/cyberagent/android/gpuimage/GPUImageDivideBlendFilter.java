// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Divides each colour channel of the image by the second bitmap's; a zero divisor gives white.
 */
public class GPUImageDivideBlendFilter extends GPUImageTwoInputFilter {

    @Override
    void apply(int[] pixels, int width, int height) {
        int[] second = secondPixels(width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int q = second[i];
            pixels[i] = pack(p, divide((p >> 16) & 0xFF, (q >> 16) & 0xFF),
                    divide((p >> 8) & 0xFF, (q >> 8) & 0xFF), divide(p & 0xFF, q & 0xFF));
        }
    }

    private static float divide(int base, int blend) {
        return blend == 0 ? 255 : base * 255f / blend;
    }
}
