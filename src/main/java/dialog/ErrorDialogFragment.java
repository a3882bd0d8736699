package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.MessageComposeFragment;

/**
 * Non-cancelable error dialog; its message comes from the "error_message" argument.
 */
public class ErrorDialogFragment extends DialogFragment
{
    public ErrorListener listener;
    public String errorMessage;

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        // When getContext() returns null, the superclass dialog is returned instead.
        if (this.getContext() == null) {
            return super.onCreateDialog(bundle);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(R.string.confirm_message_title);
        builder.setMessage(this.errorMessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                dialogInterface.dismiss();
                // The listener must be a RoomFragment; pressing OK puts its compose state back to
                // back to TEXT.
                if (ErrorDialogFragment.this.listener != null) {
                    ((MessageComposeFragment)ErrorDialogFragment.this.listener).setState(MessageComposeFragment.ComposeState.TEXT);
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The arguments bundle must be set, since it is read without a null check.
        this.errorMessage = this.getArguments().getString("error_message");
        // setCancelable also applies non-cancelable to a dialog that already exists.
        this.setCancelable(false);
    }

    public interface ErrorListener
    {
    }
}
