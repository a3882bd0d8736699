/*
 * Non-cancelable dialog that shows the dialog_loading layout with one message line. Callers create
 * it through withMessage and then show it. The message is saved in the instance state under
 * "message", so a recreated dialog shows the same text.
 */
package app.chat.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dalvinex.anonymous.chat.R;

public class LoadingDialogFragment extends DialogFragment {

    public String message;
    public TextView messageView;

    /**
     * The message has to be set before the dialog is shown, because onCreateDialog reads it when
     * it builds the view.
     */
    public static LoadingDialogFragment withMessage(String message) {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.message = message;
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (message != null) {
            outState.putString("message", message);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps cannot close the dialog, so whoever shows it must dismiss
        // it.
        setCancelable(false);

        if (savedInstanceState != null && savedInstanceState.containsKey("message")) {
            // Restoring overwrites the field, because a recreated fragment comes back without
            // going through withMessage and its message is still null.
            message = savedInstanceState.getString("message", "");
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_loading, null);

        messageView = view.findViewById(R.id.text_loading_message);
        messageView.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        return builder.create();
    }
}
