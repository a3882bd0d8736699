/*
 * Unlike the other wrapping listeners, this runs the optional delegate first and dismisses
 * afterwards, so the delegate acts before dismissal; a null delegate only dismisses.
 */
package app.util3;

import android.content.DialogInterface;

public class OrderedDismissListener implements DialogInterface.OnClickListener {

    public final DialogInterface.OnClickListener delegate;

    public OrderedDismissListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
        dialog.dismiss();
    }
}
