/*
 * Dialog button handler that asks the host fragment for READ_CONTACTS permission under request
 * code 1, then dismisses the dialog, ignoring which button fired.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public class ContactsPermissionListener implements DialogInterface.OnClickListener {
  public final NewsletterFragment host;

  public ContactsPermissionListener(NewsletterFragment host) {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    host.requestPermissions(
        new String[] {"android.permission.READ_CONTACTS"},
        1);
    dialog.dismiss();
  }
}
