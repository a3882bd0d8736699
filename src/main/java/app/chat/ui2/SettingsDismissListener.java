/*
 * Finishes the GameFragment host's activity whenever the dialog is dismissed, however that
 * happens, provided the host still has an activity.
 */
package app.chat.ui2;

import android.app.Activity;
import android.content.DialogInterface;

public final  class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final GameFragment host;

    public SettingsDismissListener(GameFragment host) {
        this.host = host;
    }


    @Override
    public final void onDismiss(DialogInterface it) {
        Activity activity = host.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
