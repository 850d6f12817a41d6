// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies its filters one after another, in the order they were added.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> mFilters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    @Override
    void apply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : mFilters) {
            filter.apply(pixels, width, height);
        }
    }
}
