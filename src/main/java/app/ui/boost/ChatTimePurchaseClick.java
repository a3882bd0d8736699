package app.ui.boost;

import android.view.View;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.model.ChatBoost;

import e.d.e.s;

/**
 * Starts a chat-time boost purchase for the duration picked in the radio group.
 */
public final class ChatTimePurchaseClick implements View.OnClickListener {
    public final BoostFragment fragment;

    @Override
    public final void onClick(View view) {
        ChatBoost chatBoost;
        if (this.fragment.G()!= null) {
            Profile profile = this.fragment.profile;
            // Karma below -30 blocks the purchase, and a missing profile lets it proceed. The
            // alert formats -30 into its message and resets the purchase views.
            if (profile != null && profile.getKarma() < -30) {
                if (this.fragment.G()== null)
                    return;
                this.fragment.resetPurchaseViews();
                d.b.c.f_2.a builder = new d.b.c.f_2.a(this.fragment.G());
                builder.g(R.string.boost_low_karma_title);
                String message = this.fragment.j0(R.string.boost_low_karma_message, new Object[] {
                        Integer.valueOf(-30)
                });
                builder.a.g = message;
                builder.e(R.string.ok, DismissAlertOnClick.INSTANCE);
                builder.h();
                return;
            }
            // If no radio button is checked, or the id is not one of the three, the method returns
            // without a purchase or any view change.
            switch (this.fragment.optionsGroup.getCheckedRadioButtonId()) {
                default:
                    return;
                case R.id.radio_30_minutes: {
                    chatBoost = ChatBoost.chat_30;
                    // The readable duration is kept on the fragment for later use.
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
            d.p.b.o_2 activity = this.fragment.b1();
            String sku = chatBoost.getSku();
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            s payload = new s();
            payload.k("username", credentials.userId);
            billingManager.launchPurchaseFlow(activity, sku, payload.toString());
            // Progress is shown only after the purchase flow is launched. Null views are skipped.
            if (this.fragment.progressView != null)
                this.fragment.progressView.setVisibility(View.VISIBLE);
            if (this.fragment.purchaseView != null)
                this.fragment.purchaseView.setVisibility(View.GONE);
        }
    }

    public ChatTimePurchaseClick(BoostFragment boostFragment) {
        this.fragment = boostFragment;
    }
}
