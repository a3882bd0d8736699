/*
 * Stateless singleton click listener whose only action is dismissing the dialog that was clicked,
 * ignoring the button code.
 */
package app.util3;

import android.content.DialogInterface;

public final class CloseDismissListener implements DialogInterface.OnClickListener {
    public static final CloseDismissListener INSTANCE = new CloseDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
