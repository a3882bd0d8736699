/*
 * Handles the response to sending the FCM token. Success only writes a debug log. An API error is
 * reported through AppUtils.reportError, wrapping the server message in an Exception, and a parse
 * failure goes to AppUtils.logError with its cause. Cancellation and network failures are dropped
 * without any log or report.
 */
package app.util3;

import android.util.Log;

import app.network.ChatCallback;
import app.util.AppUtils;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import retrofit2.Call;

public class FcmTokenCallback extends ChatCallback<ACResponse<Void>> {

    @Override
    public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
        Log.d("Helper", "Token successfully sent");
    }

    @Override
    public void onApiError(Call<ACResponse<Void>> call, ApiError error) {
        AppUtils.reportError(new Exception("Api error: " + error.getMessage()));
    }

    @Override
    public void onParseFailure(Call<ACResponse<Void>> call, Throwable failureError) {
        AppUtils.logError("Server error when register fcm token", failureError);
    }

    @Override
    public void onCanceled(Call<ACResponse<Void>> call) {}

    @Override
    public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable failureError) {}
}
