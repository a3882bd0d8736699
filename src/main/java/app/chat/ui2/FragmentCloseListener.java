/*
 * When the watched dialog is dismissed, finishes the activity hosting the game fragment; if the
 * fragment has no activity, for example once detached, nothing happens.
 */
package app.chat.ui2;

import android.app.Activity;
import android.content.DialogInterface;

public final class FragmentCloseListener implements DialogInterface.OnDismissListener {
    public final GameFragment owner;

    public FragmentCloseListener(GameFragment gameFragment) {
        this.owner = gameFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
