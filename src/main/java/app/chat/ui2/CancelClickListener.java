/*
 * Dialog button handler that calls openPowerUp on the given chat scroll fragment, whichever button
 * it is attached to; the dialog and button index are not read.
 */
package app.chat.ui2;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ChatScrollFragment fragment;

    public CancelClickListener(ChatScrollFragment chatScrollFragment) {
        this.fragment = chatScrollFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.openPowerUp();
    }
}
