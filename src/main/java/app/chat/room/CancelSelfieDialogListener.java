/*
 * Dismisses the dialog it is attached to, whichever button fires; one shared instance serves every
 * caller.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class CancelSelfieDialogListener implements DialogInterface.OnClickListener {
  public static final CancelSelfieDialogListener INSTANCE = new CancelSelfieDialogListener();

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
