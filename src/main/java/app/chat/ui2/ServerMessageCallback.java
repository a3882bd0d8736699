/*
 * Reports the outcome of a request returning a server message to a NewsletterFragment. Success
 * shows the server's message as a positive result and leaves the subscribe button alone; an API
 * error, network failure or parse failure resets the button and shows an error text as a negative
 * result. Each dialog is skipped once the fragment has no context, and cancellation does nothing.
 */
package app.chat.ui2;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import app.network.ChatCallback;
import retrofit2.Call;

public class ServerMessageCallback extends ChatCallback<ACResponse<ServerMessage>> {
  public final NewsletterFragment host;

  public ServerMessageCallback(NewsletterFragment host) {
    this.host = host;
  }

  @Override
  public void onSuccess(Call<ACResponse<ServerMessage>> call, ACResponse<ServerMessage> response) {
    // No dialog is shown on success when host.getContext() returns null.
    if (host.getContext() == null) {
      return;
    }
    host.showResultDialog(response.getData().getMessage(), true);
  }

  @Override
  public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError result) {
    // The reset comes before the context check, so the button is restored even when no dialog can
    // be shown.
    host.resetSubscribeButton();
    if (host.getContext() == null) {
      return;
    }
    host.showResultDialog(result.getMessage(), false);
  }

  @Override
  public void onCanceled(Call<ACResponse<ServerMessage>> call) {}

  @Override
  public void onNetworkFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
    host.resetSubscribeButton();
    if (host.getContext() == null) {
      return;
    }
    // A network failure shows the check-internet text rather than any server message.
    host.showResultDialog(host.getString(R.string.check_internet), false);
  }

  @Override
  public void onParseFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
    host.resetSubscribeButton();
    if (host.getContext() == null) {
      return;
    }
    host.showResultDialog(host.getString(R.string.server_error), false);
  }
}
