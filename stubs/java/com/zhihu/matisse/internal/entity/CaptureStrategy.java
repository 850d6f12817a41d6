// Stand-in for Matisse (not served on Maven Central): only the members this app calls.
package com.zhihu.matisse.internal.entity;

/**
 * Where a camera shot is saved: the public Pictures folder when isPublic, else the app's own
 * external Pictures folder; authority names the FileProvider that shares the file with the camera.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
