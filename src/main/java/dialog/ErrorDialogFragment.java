package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import d.b.c.f_2;
import d.p.b.l_2;

import dalvinex.anonymous.chat.R;

import app.client.chat.ui.RoomFragment;

/**
 * Non-cancelable error dialog; its message comes from the "error_message" argument.
 */
public class ErrorDialogFragment extends l_2
{
    public ErrorListener listener;
    public String errorMessage;

    @Override
    public Dialog v1(final Bundle bundle) {
        // When G() returns null, the superclass dialog is returned instead.
        if (this.G() == null) {
            return super.v1(bundle);
        }
        final f_2.a builder = new f_2.a(this.G());
        builder.g(R.string.confirm_message_title);
        builder.a.g = this.errorMessage;
        builder.c(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                dialogInterface.dismiss();
                // The listener must be a RoomFragment; pressing OK puts its compose state back to
                // TEXT.
                if (ErrorDialogFragment.this.listener != null) {
                    ((RoomFragment)ErrorDialogFragment.this.listener).setState(RoomFragment.ComposeState.TEXT);
                }
            }
        });
        return builder.a();
    }

    @Override
    public void w0(final Bundle bundle) {
        super.w0(bundle);
        // The arguments bundle must be set, since it is read without a null check.
        this.errorMessage = this.v.getString("error_message");
        this.r0 = false;
        final Dialog w0 = this.w0;
        // Also applies non-cancelable to a dialog that already exists.
        if (w0 != null) {
            w0.setCancelable(false);
        }
    }

    public interface ErrorListener
    {
    }
}
