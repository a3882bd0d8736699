package app.util3;

import android.content.DialogInterface;

/** Dismiss the dialog, then forward the side effect. */
public class ForwardingDismissListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener delegate;

    public ForwardingDismissListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no delegate the click only dismisses; with one, the delegate is called after
        // dismiss with the same dialog and which value, so it cannot prevent the dismissal.
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }
}
