/*
 * Callback for requests whose response carries no body. Success and cancel are ignored, and each
 * failure is reported through AppUtils.
 */
package app.chat.ui2;

import app.network.ChatCallback;
import app.util.AppUtils;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import retrofit2.Call;

public class ResponseCallback extends ChatCallback<ACResponse<Void>> {
    /**
     * The fragment argument is neither stored nor used.
     */
    public ResponseCallback(ChatScrollFragment chatScrollFragment) {
    }

    @Override // app.network.ChatCallback
    public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
    }

    @Override // app.network.ChatCallback
    public void onApiError(Call<ACResponse<Void>> call, ApiError apiError) {
        // An ApiError is not a Throwable, so its message is wrapped in a plain Exception before
        // reporting.
        AppUtils.reportException(new Exception(apiError.getMessage()));
    }

    @Override // app.network.ChatCallback
    public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable throwable) {
        AppUtils.reportException(throwable);
    }

    @Override // app.network.ChatCallback
    public void onParseFailure(Call<ACResponse<Void>> call, Throwable throwable) {
        AppUtils.reportException(throwable);
    }

    @Override // app.network.ChatCallback
    public void onCanceled(Call<ACResponse<Void>> call) {
    }
}
