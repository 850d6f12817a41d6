// Stand-in for Umeng share SDK (not served on Maven Central): only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given as a URL or as a drawable resource id.
 */
public class UMImage extends BaseMediaObject {
    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
