/*
 * Dismisses the dialog on click without looking at which button was pressed; callers share the
 * single static instance.
 */
package app.chat.room;

import android.content.DialogInterface;

public final class DismissSelfieDialogListener implements DialogInterface.OnClickListener {
  public static final DismissSelfieDialogListener INSTANCE = new DismissSelfieDialogListener();

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
