/*
 * UriViewModel callback that only holds the CameraActivity it was created for.
 */
package app.ui;

import dalvinex.anonymous.chat.activity.CameraActivity;

import app.viewmodel.UriViewModel;

public final class CameraListener implements UriViewModel.Callback {
    public final CameraActivity activity;

    public CameraListener(CameraActivity activity) {
        this.activity = activity;
    }
}
