/*
 * Runnable that makes the host fragment's view model load messages, passing false.
 */
package app.chat.ui2;

public final class RefreshRunnable implements Runnable {
  public final ChatScrollFragment host;

  @Override
  public final void run() {
    this.host.viewModel.loadMessages(false);
  }

  public RefreshRunnable(ChatScrollFragment host) {
    this.host = host;
  }
}
