/*
 * Handles the purchase button for chat-time boosts. Users whose karma is below -30 are stopped
 * with an alert. Otherwise the checked duration radio button is mapped to a ChatBoost and a
 * selectedDuration label on the fragment. The store purchase is launched with the user id as
 * payload, and then the loading panel replaces the content view.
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
import app.model.ChatBoost;

import com.google.gson.JsonObject;

public final class ChatTimePurchaseClick implements View.OnClickListener {
    public final BoostFragment fragment;

    @Override
    public final void onClick(View view) {
        ChatBoost chatBoost;
        if (this.fragment.getContext()!= null) {
            Profile profile = this.fragment.profile;
            // A null profile lets the purchase through. hideLoading clears any loading state
            // before the alert, whose OK button only dismisses it.
            if (profile != null && profile.getKarma() < -30) {
                if (this.fragment.getContext()== null)
                    return;
                this.fragment.hideLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
                builder.setTitle(R.string.boost_low_karma_title);
                String message = this.fragment.getString(R.string.boost_low_karma_message, new Object[] {
                        Integer.valueOf(-30)
                });
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, DismissAlertOnClick.INSTANCE);
                builder.show();
                return;
            }
            // With no button checked (RadioGroup reports -1) or an unknown id, the default branch
            // returns, so nothing is bought and selectedDuration keeps its old value.
            switch (this.fragment.termRadioGroup.getCheckedRadioButtonId()) {
                default:
                    return;
                // For example, the 90-minute button yields ChatBoost.chat_90 and the label "90
                // minutes", and the 3-hour button maps to chat_180.
                case R.id.radio_30_minutes: {
                    chatBoost = ChatBoost.chat_30;
                    this.fragment.selectedDuration = "30 minutes";
                    break;
                }
                case R.id.radio_90_minutes: {
                    chatBoost = ChatBoost.chat_90;
                    this.fragment.selectedDuration = "90 minutes";
                    break;
                }
                case R.id.radio_3_hours: {
                    chatBoost = ChatBoost.chat_180;
                    this.fragment.selectedDuration = "3 hours";
                    break;
                }
            }
            BillingManager billingManager = BillingManager.getInstance();
            FragmentActivity activity = this.fragment.requireActivity();
            String sku = chatBoost.getSku();
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            JsonObject payload = new JsonObject();
            payload.addProperty("username", credentials.userId);
            billingManager.launchPurchaseFlow(activity, sku, payload.toString());
            // The loading panel appears only after the flow is launched; each view is changed only
            // when it is set.
            if (this.fragment.loadingPanel != null)
                this.fragment.loadingPanel.setVisibility(View.VISIBLE);
            if (this.fragment.contentView != null)
                this.fragment.contentView.setVisibility(View.GONE);
        }
    }

    public ChatTimePurchaseClick(BoostFragment boostFragment) {
        this.fragment = boostFragment;
    }
}
