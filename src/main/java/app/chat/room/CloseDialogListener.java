/*
 * Closes the dialog on any button press; the shared INSTANCE avoids allocating a listener for each
 * dialog.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
  public static final CloseDialogListener INSTANCE = new CloseDialogListener();

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
