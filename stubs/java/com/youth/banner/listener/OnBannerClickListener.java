// Stand-in for banner (not served on Maven Central): only the members this app calls.
package com.youth.banner.listener;

/**
 * Told which image was tapped; position starts at 1.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
