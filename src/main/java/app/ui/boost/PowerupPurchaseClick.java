/*
 * Handles the purchase button for power-ups. Users whose karma is below -30 get an alert.
 * Otherwise the checked radio button picks a PowerUp and a selectedDuration label, and the loading
 * panel replaces the content. BillingManager then starts the store flow with the user id in a JSON
 * payload.
 */
package app.ui.boost;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.model.PowerUp;

import com.google.gson.JsonObject;

public final class PowerupPurchaseClick implements View.OnClickListener {
    public final PowerUpFragment fragment;

    @Override
    public final void onClick(View view) {
        PowerUp powerUp;
        if (this.fragment.getContext()!= null) {
            Profile profile = this.fragment.profile;
            // Only a known profile can block the purchase: a null profile passes, karma -31 is
            // blocked and -30 is allowed. hideLoading clears any loading state before the alert is
            // built.
            if (profile != null && profile.getKarma() < -30) {
                if (this.fragment.getContext()== null)
                    return;
                this.fragment.hideLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
                builder.setTitle(R.string.powerup_low_karma_title);
                String message = this.fragment.getString(R.string.powerup_low_karma_message, new Object[] {
                        Integer.valueOf(-30)
                });
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, DismissPowerupOnClick.INSTANCE);
                builder.show();
                return;
            }
            // An unchecked group (id -1) or an unknown id returns early, so neither the UI nor the
            // purchase changes.
            switch (this.fragment.termRadioGroup.getCheckedRadioButtonId()) {
                default:
                    return;
                case R.id.radio_powerup_1: {
                    powerUp = PowerUp.powerup_1;
                    this.fragment.selectedDuration = "1 week";
                    break;
                }
                // The ids do not follow duration order: radio_powerup_3 is the 3-month option and
                // radio_powerup_2 the 1-month one.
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
            // Here the loading panel is shown before the purchase flow launches; each view is
            // touched only when it is set.
            if (this.fragment.loadingPanel != null)
                this.fragment.loadingPanel.setVisibility(View.VISIBLE);
            if (this.fragment.contentView != null)
                this.fragment.contentView.setVisibility(View.GONE);
            BillingManager billingManager = BillingManager.getInstance();
            FragmentActivity activity = this.fragment.requireActivity();
            String sku = powerUp.getSku();
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            // Only the username goes into the payload; the SKU is what identifies which power-up
            // was bought.
            JsonObject payload = new JsonObject();
            payload.addProperty("username", credentials.userId);
            billingManager.launchPurchaseFlow(activity, sku, payload.toString());
        }
    }

    public PowerupPurchaseClick(PowerUpFragment powerUpFragment) {
        this.fragment = powerUpFragment;
    }
}
