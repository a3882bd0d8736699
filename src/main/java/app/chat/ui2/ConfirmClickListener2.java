/*
 * Dialog button handler that calls openPowerUp on the given ChatScrollFragment, whichever button
 * was pressed.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final ChatScrollFragment dialog;

    public ConfirmClickListener2(ChatScrollFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.openPowerUp();
    }
}
