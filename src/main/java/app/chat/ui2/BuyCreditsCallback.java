/*
 * Handles the outcome of a request made from the BuyCredits screen, whose success reply carries a
 * server message. Every outcome first dismisses the loading dialog. Success also clears the promo
 * code field, reloads the credits and shows the server's message. API, network and parse failures
 * each show a failure alert with their own text, and a cancelled call shows nothing.
 */
package app.chat.ui2;

import app.network.ChatCallback;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.utils.AppGlobals;
import retrofit2.Call;

public class BuyCreditsCallback extends ChatCallback<ACResponse<ServerMessage>> {
    public final BuyCredits credits;
    public final LoadingDialogFragment loadingDialog;

    public BuyCreditsCallback(BuyCredits buyCredits, LoadingDialogFragment loadingDialogFragment) {
        this.credits = buyCredits;
        this.loadingDialog = loadingDialogFragment;
    }

    @Override
    public void onSuccess(Call<ACResponse<ServerMessage>> call, ACResponse<ServerMessage> acResponse) {
        this.loadingDialog.dismiss();
        // The field is emptied only on success, so after a failure the entered code stays in the
        // field to be edited.
        this.credits.promoCodeEdit.setText("");
        this.credits.fetchCredits();
        AppGlobals.showAlert(this.credits, this.credits.getString(R.string.success), acResponse.getData().getMessage(), null);
    }

    @Override
    public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError apiError) {
        this.loadingDialog.dismiss();
        // The alert body is the API error's own message rather than a fixed string.
        AppGlobals.showAlert(this.credits, this.credits.getString(R.string.failed), apiError.getMessage(), null);
    }

    @Override
    public void onCanceled(Call<ACResponse<ServerMessage>> call) {
        this.loadingDialog.dismiss();
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<ServerMessage>> call, Throwable th) {
        this.loadingDialog.dismiss();
        AppGlobals.showAlert(this.credits, this.credits.getString(R.string.failed), this.credits.getString(R.string.check_internet), null);
    }

    @Override
    public void onParseFailure(Call<ACResponse<ServerMessage>> call, Throwable th) {
        this.loadingDialog.dismiss();
        AppGlobals.showAlert(this.credits, this.credits.getString(R.string.failed), this.credits.getString(R.string.server_error), null);
    }
}
