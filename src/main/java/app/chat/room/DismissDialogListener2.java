/*
 * Dismisses its dialog when clicked, whichever button was pressed; one static instance is reused
 * by all callers.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
  public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
