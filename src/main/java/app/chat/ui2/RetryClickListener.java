/*
 * Dialog button handler that has the view model's room repository unfriend the conversation named
 * by the view model's conversationId, whichever button fired.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import app.viewmodel.MessagesViewModel;

public final class RetryClickListener implements DialogInterface.OnClickListener {
  public final ChatScrollFragment host;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    MessagesViewModel viewModel = this.host.viewModel;
    viewModel.roomRepository.unfriend(viewModel.conversationId);
  }

  public RetryClickListener(ChatScrollFragment host) {
    this.host = host;
  }
}
