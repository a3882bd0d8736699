/*
 * Handles the reply to the call-user API request: success starts the login service with the
 * fragment's current user, and every failure ends the attempt through showCallFailure.
 */
package h.a.a.m.call;

import android.util.Log;

import app.network.ChatCallback;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import retrofit2.Call;

public class CallUserCallback extends ChatCallback<ACResponse<Void>> {
  public final CallFragment fragment;

  public CallUserCallback(CallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> result) {
    Log.d(CallFragment.TAG, "callUser api onSuccess");
    fragment.startLoginService(fragment.currentUser);
  }

  @Override
  public void onApiError(Call<ACResponse<Void>> call, ApiError error) {
    // Only API errors pass a server message to the alert; parse, network and cancel failures pass
    // null, so the alert shows the generic text.
    fragment.showCallFailure(error.getMessage());
  }

  @Override
  public void onParseFailure(Call<ACResponse<Void>> call, Throwable error) {
    fragment.showCallFailure(null);
  }

  @Override
  public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable error) {
    fragment.showCallFailure(null);
  }

  @Override
  public void onCanceled(Call<ACResponse<Void>> call) {
    fragment.showCallFailure(null);
  }
}
