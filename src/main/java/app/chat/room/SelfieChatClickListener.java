/*
 * Asks the user to confirm starting a chat from a selfie; the positive button hands off to
 * StartSelfieChatListener, which sends the request, and cancel just closes the dialog.
 */
package app.chat.room;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;

public final class SelfieChatClickListener implements View.OnClickListener {
    public final SelfieItemFragment fragment;
    public SelfieChatClickListener(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // confirm action
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getContext());
        alertDialog.setTitle(R.string.selfie_chat_title);
        alertDialog.setMessage(R.string.selfie_chat_message);
        alertDialog.setPositiveButton(R.string.selfie_chat_button, new StartSelfieChatListener(fragment));
        alertDialog.setNegativeButton(R.string.cancel, DismissDialogListener3.INSTANCE);

        alertDialog.show();
    }
}
