/*
 * Loads an interstitial ad for an activity each time its lifecycle owner resumes and keeps the
 * most recently loaded ad in interstitial. The ad unit id is looked up from the string resource
 * given at construction. A failed load is ignored and leaves any earlier ad in place.
 */
package dalvinex.anonymous.chat.utils;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class LifecycleInterstitialAd implements DefaultLifecycleObserver {
    public final int adUnitIdRes;
    public InterstitialAd interstitial = null;
    public final Activity activity;
    public boolean adLoaded = false;
    public InterstitialHandle handle;

    public LifecycleInterstitialAd(Activity activity, int adUnitIdRes) {
        this.activity = activity;
        this.adUnitIdRes = adUnitIdRes;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Log.d("LifecycleInterstitialAd", "Initialize lifecycle interstitial...");
        String adUnitId = this.activity.getString(adUnitIdRes);
        InterstitialAd.load(
                this.activity,
                adUnitId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Each resume starts a new request, so a later success replaces the ad
                        // stored by an earlier one.
                        LifecycleInterstitialAd.this.interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    public interface InterstitialHandle {

    }
}
