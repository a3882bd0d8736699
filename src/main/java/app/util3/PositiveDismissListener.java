package app.util3;

import android.content.DialogInterface;

/**
 * Click listener that just dismisses the dialog. No state, no context — safely a singleton.
 */
public final class PositiveDismissListener implements DialogInterface.OnClickListener {
    public static final PositiveDismissListener INSTANCE = new PositiveDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
