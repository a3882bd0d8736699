/*
 * Holds the AdActivity that exitWithAd finishes when no interstitial is ready to show.
 */
package app.ui;

import dalvinex.anonymous.chat.utils.LifecycleInterstitialAd;

public final class AdDismissListener implements LifecycleInterstitialAd.InterstitialHandle {

    public final AdActivity activity;

    public AdDismissListener(AdActivity activity) {
        this.activity = activity;
    }
}
