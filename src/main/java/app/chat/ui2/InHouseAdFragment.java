/*
 * Hosts an ad panel as a child fragment in in_house_container and reloads its content on each
 * resume. onCreate creates and commits the panel only on a first start; after recreation it looks
 * up the panel the child fragment manager restored. onResume hides the panel's banner and rate
 * views, then either shows a local rate item or requests ads for the signed-in user. getMode and
 * getPosition supply the panel's arguments, and a subclass can override them.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import h.a.a.m.ads.InHouseAdCallback;
import h.a.a.m.ads.InHouseAdFragment.AdMode;
import h.a.a.m.ads.InHouseAdFragment.AdPosition;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.response.AdResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.util.AppUtils;

/**
 * Hosts an InHouseAdPanelFragment in in_house_container and refreshes it each time onResume runs.
 * onResume runs.
 */
public class InHouseAdFragment extends Fragment {
    public h.a.a.m.ads.InHouseAdFragment adFragment;

    @Override
    public void onResume() {
        super.onResume();
        h.a.a.m.ads.InHouseAdFragment panel = adFragment;
        // adFragment is null when no child was found in the container after recreation, and then
        // nothing is refreshed.
        if(panel != null) {
            // All three panel areas start hidden, so only what the new ad or rate item turns on is
            // visible.
            panel.bannerContainer.setVisibility(View.GONE);
            panel.adBanner.setVisibility(View.GONE);
            panel.ratePanelContainer.setVisibility(View.GONE);
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            // Building the Retrofit call sends nothing; the request only goes out if the enqueue
            // below is reached.
            retrofit2.Call<AdResponse> call = AppUtils.getApiService().getAds(credentials.userId, credentials.password);
            // With the preference on and the panel in rate mode, an item whose link is "rate"
            // stands in for a server ad, and the panel redraws without a network request.
            if (AppGlobals.getBooleanPref("should_show_in_house_rate_panel") && panel.isRateMode()) {
                (panel.adItem = new AdResponse.AdItem()).link = "rate";
                panel.refreshAd();
            }else{
                call.enqueue(new InHouseAdCallback(panel));
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null savedInstanceState means the child manager has already restored the panel, so
        // adding another one here would put a second panel in the container.
        if (savedInstanceState == null) {
            AdMode mode = getMode();
            AdPosition position = getPosition();
            h.a.a.m.ads.InHouseAdFragment panel = new h.a.a.m.ads.InHouseAdFragment();
            Bundle args = new Bundle();
            // If an overriding getMode or getPosition returns null, the panel gets ALL and BOTTOM;
            // both values are passed as enum names.
            args.putString("mode", (mode == null ? AdMode.ALL : mode).name());
            args.putString("position", position != null ? position.name() : AdPosition.BOTTOM.name());
            panel.setArguments(args);
            adFragment = panel;
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.in_house_container, adFragment, null);
            transaction.commit();
        } else {
            adFragment = (h.a.a.m.ads.InHouseAdFragment) getChildFragmentManager().findFragmentById(R.id.in_house_container);
        }
    }

    public AdMode getMode(){
        return AdMode.ALL;
    }

    public AdPosition getPosition(){
        return AdPosition.BOTTOM;
    }
}
