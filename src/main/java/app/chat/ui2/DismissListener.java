/*
 * When the dialog it watches is dismissed, this also dismisses the host fragment's own dialog, so
 * the two close together.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
  public final ChallengeDialogFragment host;

  @Override
  public final void onDismiss(DialogInterface dialog) {
    this.host.getDialog().dismiss();
  }

  public DismissListener(ChallengeDialogFragment host) {
    this.host = host;
  }
}
