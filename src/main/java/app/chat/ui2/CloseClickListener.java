/*
 * Dialog click handler that dismisses its dialog for any button; one shared instance is kept in
 * INSTANCE, created when the class loads.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener {
  public static final CloseClickListener INSTANCE;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Reading the field makes sure ChatScrollFragment is initialised.
    boolean unused = ChatScrollFragment.isActive;
    dialog.dismiss();
  }

  static {
    INSTANCE = new CloseClickListener();
  }
}
