/*
 * Dialog click listener that ignores which button was pressed and, on every click, passes its
 * stored Activity to AppUtils.launchUpdate.
 */
package app.util3;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.AppUtils;

public final class ActivityActionListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ActivityActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.launchUpdate(activity);
    }
}
