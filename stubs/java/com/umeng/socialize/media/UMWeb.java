// Stand-in for Umeng share SDK (not served on Maven Central): only the members this app calls.
package com.umeng.socialize.media;

/**
 * A web link to share; title, description and thumbnail come from BaseMediaObject.
 */
public class UMWeb extends BaseMediaObject {
    private String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
