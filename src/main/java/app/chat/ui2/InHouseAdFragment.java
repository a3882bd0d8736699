package app.chat.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import h.a.a.m.ads.InHouseAdCallback;
import app.chat.core.ui.ads.InHouseAdPanelFragment;
import app.chat.core.ui.ads.InHouseAdPanelFragment.AdMode;
import app.chat.core.ui.ads.InHouseAdPanelFragment.AdPosition;
import d.p.b.a;
import d.p.b.b0;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.response.AdResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

/**
 * Hosts an InHouseAdPanelFragment in in_house_container and refreshes it each time Q0 runs.
 */
public class InHouseAdFragment extends Fragment {
    public InHouseAdPanelFragment adFragment;

    @Override
    public void Q0() {
        super.Q0();
        // All three panel areas are hidden first, so nothing from the previous ad stays visible
        // while new content loads.
        InHouseAdPanelFragment panel = adFragment;
        if(panel != null) {
            panel.bannerContainer.setVisibility(View.GONE);
            panel.adBanner.setVisibility(View.GONE);
            panel.ratePanelContainer.setVisibility(View.GONE);
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            o.d_2<AdResponse> call = e.e.e.a.a.a.f().c(credentials.userId, credentials.password);
            // The rate panel replaces the server ad only when the preference is set and the panel
            // is in rate mode. It is shown through a local AdItem whose link is "rate".
            if (AppGlobals.getBooleanPref("should_show_in_house_rate_panel") && panel.isRateMode()) {
                (panel.adItem = new AdResponse.AdItem()).link = "rate";
                panel.refreshAd();
            }else{
                call.H(new InHouseAdCallback(panel));
            }
        }
    }
    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        // On a fresh start the panel is created and added. After recreation it is looked up by
        // container id instead, so a second panel is not stacked on the first.
        if (savedInstanceState == null) {
            AdMode mode = getMode();
            AdPosition position = getPosition();
            InHouseAdPanelFragment panel = new InHouseAdPanelFragment();
            Bundle args = new Bundle();
            // getMode and getPosition can be overridden; a null result falls back to ALL and
            // BOTTOM.
            args.putString("mode", (mode == null ? AdMode.ALL : mode).name());
            args.putString("position", position != null ? position.name() : AdPosition.BOTTOM.name());
            panel.h1(args);
            adFragment = panel;
            b0 fragmentManager = F();
            a transaction = new a(fragmentManager);
            transaction.j(R.id.in_house_container, adFragment, null);
            transaction.f();
        } else {
            adFragment = (InHouseAdPanelFragment) F().H(R.id.in_house_container);
        }
    }

    /**
     * Default mode for subclasses that don't override it.
     */
    public AdMode getMode(){
        return AdMode.ALL;
    }

    public AdPosition getPosition(){
        return AdPosition.BOTTOM;
    }
}
