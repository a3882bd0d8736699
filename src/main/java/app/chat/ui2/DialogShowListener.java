package app.chat.ui2;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

/**
 * The handler is set once the dialog is shown, because the dialog's views exist only then. It
 * replaces the click handler on the controller's o.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
  public final ConfirmDialogFragment host;

  @Override
  public final void onShow(DialogInterface dialog) {
    ConfirmDialogFragment host = this.host;
    AlertController controller = ((d.b.c.f_2) dialog).q;
    controller.o.setOnClickListener(new ResendClickListener(host));
  }

  public DialogShowListener(ConfirmDialogFragment host) {
    this.host = host;
  }
}
