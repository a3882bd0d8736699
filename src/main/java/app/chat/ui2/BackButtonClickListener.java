/*
 * Routes a click on the image preview to the hosting activity's back handling, the same as
 * pressing the system back button.
 */
package app.chat.ui2;

import android.view.View;

public final class BackButtonClickListener implements View.OnClickListener {
    public final ImagePreviewFragment fragment;

    public BackButtonClickListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
