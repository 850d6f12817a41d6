// Stand-in for GPUImage (not served on Maven Central): only the members this app calls, filtering on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Tone curve with the default control points (0,0), (0.5,0.5), (1,1) on every channel. That
 * curve maps each value to itself, so the pixels stay as they are.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
}
