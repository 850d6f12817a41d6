// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Sharpens with a cross kernel: c * (1 + 4s) - s * (left + right + up + down). Edges repeat
 * their border pixels. 0 leaves the image as is.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private final float mSharpness;

    public GPUImageSharpenFilter(float sharpness) {
        mSharpness = sharpness;
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        int[] source = pixels.clone();
        float centre = 1 + 4 * mSharpness;
        for (int y = 0; y < height; y++) {
            int up = Math.max(y - 1, 0) * width;
            int down = Math.min(y + 1, height - 1) * width;
            for (int x = 0; x < width; x++) {
                int left = source[y * width + Math.max(x - 1, 0)];
                int right = source[y * width + Math.min(x + 1, width - 1)];
                int top = source[up + x];
                int bottom = source[down + x];
                int p = source[y * width + x];
                pixels[y * width + x] = pack(p, sharpen(p, left, right, top, bottom, 16, centre),
                        sharpen(p, left, right, top, bottom, 8, centre),
                        sharpen(p, left, right, top, bottom, 0, centre));
            }
        }
    }

    private float sharpen(int p, int left, int right, int top, int bottom, int shift, float centre) {
        return ((p >> shift) & 0xFF) * centre - mSharpness * (((left >> shift) & 0xFF)
                + ((right >> shift) & 0xFF) + ((top >> shift) & 0xFF) + ((bottom >> shift) & 0xFF));
    }
}
