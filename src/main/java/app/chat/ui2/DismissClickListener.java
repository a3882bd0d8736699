/*
 * Dialog click handler that dismisses its dialog for any button; one shared instance lives in
 * INSTANCE, built when the class is loaded.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public static final DismissClickListener INSTANCE;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Reading the field makes sure ConfirmDialogFragment is initialised.
    int unused = ChallengeDialogFragment.DEFAULT_VALUE;
    dialog.dismiss();
  }

  static {
    INSTANCE = new DismissClickListener();
  }
}
