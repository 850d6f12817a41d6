// Stand-in for Tencent GDT ads SDK (not served on Maven Central): only the members this app calls.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
