// Stand-in for Tencent GDT ads SDK (not served on Maven Central): only the members this app calls.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * An empty banner: every load reports onNoAD on the main thread.
 */
public class BannerView extends FrameLayout {
    /** Error code for "no ad to show". */
    private static final int NO_AD = 5004;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerADListener mListener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(BannerADListener listener) {
        this.mListener = listener;
    }

    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNoAD(new AdError(NO_AD));
                }
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
