package app.chat.ui2;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import app.network.ChatCallback;
import o.d_2;

/**
 * Handles the newsletter subscribe request. Every failure except cancel resets the subscribe
 * button and shows the reason in a dialog.
 */
public class ServerMessageCallback extends ChatCallback<ACResponse<ServerMessage>> {
  public final NewsletterFragment host;

  public ServerMessageCallback(NewsletterFragment host) {
    this.host = host;
  }

  @Override
  public void onSuccess(d_2<ACResponse<ServerMessage>> call, ACResponse<ServerMessage> response) {
    // No dialog is shown on success when host.G() returns null.
    if (host.G() == null) {
      return;
    }
    host.showResultDialog(response.getData().getMessage(), true);
  }

  @Override
  public void onApiError(d_2<ACResponse<ServerMessage>> call, ApiError result) {
    host.resetSubscribeButton();
    host.showResultDialog(result.getMessage(), false);
  }

  /**
   * A canceled call leaves the button and the screen untouched.
   */
  @Override
  public void onCanceled(d_2<ACResponse<ServerMessage>> call) {}

  @Override
  public void onNetworkFailure(d_2<ACResponse<ServerMessage>> call, Throwable t) {
    host.resetSubscribeButton();
    host.showResultDialog(host.i0(R.string.check_internet), false);
  }

  @Override
  public void onParseFailure(d_2<ACResponse<ServerMessage>> call, Throwable t) {
    host.resetSubscribeButton();
    host.showResultDialog(host.i0(R.string.server_error), false);
  }
}
