/*
 * Activity-result callback that sends StartActivity on to its next screen. It calls
 * routeNextScreen before it reads the Boolean result, and routing does not depend on that value.
 */
package app.ui;

import androidx.activity.result.ActivityResultCallback;

import dalvinex.anonymous.chat.activity.StartActivity;

public final class StartObserver implements ActivityResultCallback<Boolean> {
    public final StartActivity activity;

    public StartObserver(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean result) {
        activity.routeNextScreen();
        result.booleanValue();
    }
}
