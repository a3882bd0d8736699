/*
 * Receives the outcome of syncing unrewarded ads and refreshes the BuyCredits screen's credits
 * either way; an error also shows a long server-error toast first.
 */
package app.chat.ui2;

import android.widget.Toast;

import app.network.AdRewardSync;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.fragments.BuyCredits;

public class CreditsRequestListener implements AdRewardSync.AdRewardCallback {
    public final BuyCredits credits;

    public CreditsRequestListener(BuyCredits buyCredits) {
        this.credits = buyCredits;
    }

    @Override
    public void onResult(boolean hasError) {
        if (hasError) {
            Toast.makeText(this.credits.getApplicationContext(), R.string.server_error, Toast.LENGTH_LONG).show();
        }
        this.credits.fetchCredits();
    }
}
