/*
 * Stateless shared click listener that dismisses its dialog on any button press and does nothing
 * else.
 */
package app.util3;

import android.content.DialogInterface;

public final class NeutralDismissListener implements DialogInterface.OnClickListener {
    public static final NeutralDismissListener INSTANCE = new NeutralDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
