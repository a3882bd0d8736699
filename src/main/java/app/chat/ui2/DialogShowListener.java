package app.chat.ui2;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The handler is set once the dialog is shown, because the dialog's views exist only then. It
 * replaces the click handler on the dialog's positive button.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
  public final ChallengeDialogFragment host;

  @Override
  public final void onShow(DialogInterface dialog) {
    ChallengeDialogFragment host = this.host;
    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ResendClickListener(host));
  }

  public DialogShowListener(ChallengeDialogFragment host) {
    this.host = host;
  }
}
