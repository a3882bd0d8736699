package app.ui.boost;

import android.view.View;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.model.PowerUp;

import e.d.e.s;

/**
 * Starts a power-up purchase for the duration picked in the radio group.
 */
public final class PowerupPurchaseClick implements View.OnClickListener {
    public final PowerUpFragment fragment;

    @Override
    public final void onClick(View view) {
        PowerUp powerUp;
        if (this.fragment.G()!= null) {
            Profile profile = this.fragment.profile;
            // Karma below -30 blocks the purchase, and a missing profile lets it proceed. The
            // alert formats -30 into its message and resets the purchase views.
            if (profile != null && profile.getKarma() < -30) {
                if (this.fragment.G()== null)
                    return;
                this.fragment.resetPurchaseViews();
                d.b.c.f_2.a builder = new d.b.c.f_2.a(this.fragment.G());
                builder.g(R.string.powerup_low_karma_title);
                String message = this.fragment.j0(R.string.powerup_low_karma_message, new Object[] {
                        Integer.valueOf(-30)
                });
                builder.a.g = message;
                builder.e(R.string.ok, DismissPowerupOnClick.INSTANCE);
                builder.h();
                return;
            }
            // If no radio button is checked, or the id is not known, the method returns with no
            // purchase. Note that powerup_3 maps to 3 months and powerup_2 to 1 month.
            switch (this.fragment.optionsGroup.getCheckedRadioButtonId()) {
                default:
                    return;
                case R.id.radio_powerup_1: {
                    powerUp = PowerUp.powerup_1;
                    this.fragment.selectedDuration = "1 week";
                    break;
                }
                case R.id.radio_powerup_3: {
                    powerUp = PowerUp.powerup_3;
                    this.fragment.selectedDuration = "3 months";
                    break;
                }
                case R.id.radio_powerup_2: {
                    powerUp = PowerUp.powerup_2;
                    this.fragment.selectedDuration = "1 month";
                    break;
                }
            }
            // The progress view is switched on before the purchase flow is launched. Null views
            // are skipped.
            if (this.fragment.progressView != null)
                this.fragment.progressView.setVisibility(View.VISIBLE);
            if (this.fragment.purchaseView != null)
                this.fragment.purchaseView.setVisibility(View.GONE);
            BillingManager billingManager = BillingManager.getInstance();
            d.p.b.o_2 activity = this.fragment.b1();
            String sku = powerUp.getSku();
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            s payload = new s();
            payload.k("username", credentials.userId);
            billingManager.launchPurchaseFlow(activity, sku, payload.toString());
        }
    }

    public PowerupPurchaseClick(PowerUpFragment powerUpFragment) {
        this.fragment = powerUpFragment;
    }
}
