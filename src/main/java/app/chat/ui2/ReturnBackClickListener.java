/*
 * Forwards a click on the camera screen to the host activity's back handling.
 */
package app.chat.ui2;

import android.view.View;

public final class ReturnBackClickListener implements View.OnClickListener {
    public final CameraFragment fragment;

    public ReturnBackClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
