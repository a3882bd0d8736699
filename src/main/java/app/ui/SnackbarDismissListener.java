/*
 * Action handler for NetworkActivity's offline snackbar that hides the current snackbar. It does
 * nothing if none has been built yet.
 */
package app.ui;

import android.view.View;

public class SnackbarDismissListener implements View.OnClickListener {
    public final NetworkActivity activity;

    public SnackbarDismissListener(NetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.snackbar != null) {
            this.activity.snackbar.dismiss();
        }
    }
}
