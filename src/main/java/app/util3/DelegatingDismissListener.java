package app.util3;

import android.content.DialogInterface;

/** Always dismiss the dialog, then invoke the inner action. */
public class DelegatingDismissListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener delegate;

    public DelegatingDismissListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null delegate makes this a plain dismiss; otherwise the delegate runs after dismissal
        // and receives the same dialog and button code.
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }
}
