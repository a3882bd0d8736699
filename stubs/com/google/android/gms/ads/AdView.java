/*
 * Stand-in for the AdMob SDK's banner view (com.google.android.gms.ads.AdView, not served by any
 * registry here), made from layouts. It is an empty container: loadAd fetches nothing and reports
 * NO_FILL, on the main thread, to the listener set by then.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    /** Drops a pending load result; a later loadAd reports again. */
    public void pause() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
