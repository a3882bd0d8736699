/*
 * Drives one banner AdView from a lifecycle owner. onCreate decides whether to show it and starts
 * the load, onResume resumes it and attaches the listener, onStop pauses it and onDestroy destroys
 * it. Whether it shows depends on AppUtils.hasAds() and, when bannerId is set, on the int pref
 * "banner_counter_" + bannerId.
 */
package dalvinex.anonymous.chat.utils;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppUtils;

public class LifecycleBanner implements DefaultLifecycleObserver {
    public final String bannerId;
    public final AdView adView;

    public LifecycleBanner(AdView adView) {
        this.adView = adView;
        this.bannerId = null;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // With a bannerId and a counter of 0, the banner is hidden and the counter raised to 1, so
        // the next onCreate shows it. A later successful load keeps the counter at 1.
        boolean show = true;
        if (!AppUtils.hasAds()) {
            show = false;
        } else if (!TextUtils.isEmpty(bannerId)) {
            int counter = AppGlobals.getIntPref("banner_counter_" + bannerId);
            if (counter < 1) {
                show = false;
            }
        }

        if (show) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bannerId)) {
                return;
            }

            int counter = AppGlobals.getIntPref("banner_counter_" + bannerId);
            AppGlobals.setIntPref("banner_counter_" + bannerId, counter+1);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        adView.resume();
        // Set on each resume, replacing the previous listener. A failed load hides the view
        // instead of leaving empty space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                if (!TextUtils.isEmpty(bannerId)) {
                    AppGlobals.setIntPref("banner_counter_" + bannerId, 1);
                }
            }
        });
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (adView != null)
            adView.destroy();
    }
}
