package app.util3;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then invokes the delegate if there is one.
 */
public class ChainedDismissListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener delegate;

    public ChainedDismissListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }
}
