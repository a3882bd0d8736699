/*
 * Click handler for the update screen that starts the app update through AppUtils.launchUpdate.
 * Only after that call does it finish the activity.
 */
package app.ui;

import android.view.View;

import app.util.AppUtils;

import dalvinex.anonymous.chat.activity.UpdateAppActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final UpdateAppActivity activity;

    public FinishOnClickListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.launchUpdate(activity);
        activity.finish();
    }
}
