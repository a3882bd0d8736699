package app.chat.ui2;

import android.content.DialogInterface;

/**
 * Dismissing the watched dialog also calls dismiss on the host's w0.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
  public final ConfirmDialogFragment host;

  @Override
  public final void onDismiss(DialogInterface dialog) {
    this.host.w0.dismiss();
  }

  public DismissListener(ConfirmDialogFragment host) {
    this.host = host;
  }
}
