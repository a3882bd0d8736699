/*
 * Dialog click handler that only dismisses the dialog. One shared, stateless instance serves every
 * caller, such as the sign-out cancel button.
 */
package app.auth2;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String tag = SignInHelper.TAG;
        dialog.dismiss();
    }
}
