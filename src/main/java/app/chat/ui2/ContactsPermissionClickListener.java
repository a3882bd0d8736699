/*
 * Dialog button handler that asks the feedback fragment to request READ_CONTACTS with request code
 * 1 and then closes the dialog. The result arrives through the fragment's permission result
 * callback.
 */
package app.chat.ui2;

import android.Manifest;
import android.content.DialogInterface;

public class ContactsPermissionClickListener implements DialogInterface.OnClickListener {

    public final FeedbackFragment fragment;

    public ContactsPermissionClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);

        dialog.dismiss();

    }

}
