// Stand-in for Tencent GDT ads SDK (not served on Maven Central): only the members this app calls.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Has no ad: reports onNoAD on the main thread right after construction.
 */
public class SplashAD {
    /** Error code for "no ad to show". */
    private static final int NO_AD = 5004;

    public SplashAD(Activity activity, ViewGroup adContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD));
            }
        });
    }
}
