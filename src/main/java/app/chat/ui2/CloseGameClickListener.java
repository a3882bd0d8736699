/*
 * Asks the user to confirm before a game is closed. Yes hands off to CloseGameConfirmListener,
 * which submits the close; No has no listener and only dismisses the dialog.
 */
package app.chat.ui2;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;

public final class CloseGameClickListener implements View.OnClickListener {
    public final GamePanelFragment fragment;

    public CloseGameClickListener(GamePanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GamePanelFragment fragment = this.fragment;

        // requireContext throws when the fragment is detached, so this click must arrive while the
        // fragment is attached.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.requireContext());
        alertDialogBuilder.setMessage(fragment.getString(R.string.close_game_confirmation));
        alertDialogBuilder.setPositiveButton(R.string.yes, new CloseGameConfirmListener(fragment));
        alertDialogBuilder.setNegativeButton(R.string.no, (DialogInterface.OnClickListener) null);
        alertDialogBuilder.show();
    }
}
