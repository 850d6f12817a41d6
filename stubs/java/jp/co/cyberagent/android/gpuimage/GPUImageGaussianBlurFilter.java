// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Gaussian blur with sigma = 2 * blurSize pixels, approximated by three box blurs across and
 * three down.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private final float mBlurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        mBlurSize = blurSize;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        float sigma = 2 * mBlurSize;
        // Box width whose three passes give this sigma.
        int radius = Math.round((float) (Math.sqrt(4 * sigma * sigma + 1) - 1) / 2);
        if (radius < 1) {
            return;
        }
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, 1, width);
            boxBlur(buffer, pixels, height, width, radius, width, 1);
        }
    }

    /**
     * Averages each pixel with radius neighbours on both sides along one direction, repeating the
     * border pixels. step moves along a line, lineStep from one line to the next.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        float size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                int index = start + i * step;
                out[index] = pack(in[index], r / size, g / size, b / size);
                int leaving = in[start + Math.max(i - radius, 0) * step];
                int entering = in[start + Math.min(i + radius + 1, length - 1) * step];
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }
}
