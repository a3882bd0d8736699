package app.util3;

import android.content.DialogInterface;

/**
 * Decorator: always dismiss the dialog, then invoke {@link #delegate} (if non-null).
 * Null delegate = dismiss only.
 */
public class WrappingDismissListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener delegate;

    public WrappingDismissListener(DialogInterface.OnClickListener delegate) {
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
