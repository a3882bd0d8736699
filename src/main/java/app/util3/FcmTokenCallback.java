package app.util3;

import android.util.Log;

import app.network.ChatCallback;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import o.d_2;

public class FcmTokenCallback extends ChatCallback<ACResponse<Void>> {

    @Override
    public void onSuccess(d_2<ACResponse<Void>> call, ACResponse<Void> response) {
        Log.d("Helper", "Token successfully sent");
    }

    @Override
    public void onApiError(d_2<ACResponse<Void>> call, ApiError error) {
        e.e.e.a.a.a.R(new Exception("Api error: " + error.getMessage()));
    }

    @Override
    public void onParseFailure(d_2<ACResponse<Void>> call, Throwable failureError) {
        e.e.e.a.a.a.Q("Server error when register fcm token", failureError);
    }

    @Override
    public void onCanceled(d_2<ACResponse<Void>> call) {}

    @Override
    public void onNetworkFailure(d_2<ACResponse<Void>> call, Throwable failureError) {}
}
