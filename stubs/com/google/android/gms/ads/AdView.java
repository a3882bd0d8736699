/*
 * Stand-in for the AdMob SDK's banner view (com.google.android.gms.ads.AdView, not served by any
 * registry here), made from layouts. No ad service is reached: loadAd fills the banner with a plain
 * "Test ad" label (or, with MobileAds.fill off, reports NO_FILL) and tells the listener set by then,
 * on the main thread, as the SDK does. pause, resume and destroy follow the SDK's lifecycle calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (!MobileAds.fill) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(LoadAdError.noFill());
                    }
                    return;
                }
                if (!loaded) {
                    TextView label = new TextView(getContext());
                    label.setText("Test ad");
                    label.setGravity(Gravity.CENTER);
                    addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    loaded = true;
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Drops a pending load result; a later loadAd reports again. */
    public void pause() {
        mainHandler.removeCallbacksAndMessages(null);
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        loaded = false;
        destroyed = true;
    }

    /** Stand-in only: whether a banner has loaded into this view. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Stand-in only: whether the view was paused (and not resumed since). */
    public boolean isPaused() {
        return paused;
    }
}
