// Stand-in for banner (not served on Maven Central): only the members this app calls.
package com.youth.banner.loader;

import android.widget.ImageView;

/**
 * Loads one banner entry into the ImageView the banner creates for it.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
}
