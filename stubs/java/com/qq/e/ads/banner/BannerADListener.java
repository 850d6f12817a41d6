// Stand-in for Tencent GDT ads SDK (not served on Maven Central): only the members this app calls.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public interface BannerADListener {
    void onNoAD(AdError error);

    void onADReceiv();
}
