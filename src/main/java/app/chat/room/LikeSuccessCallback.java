/*
 * Runs when a selfie like action reports completion: shows a success alert through
 * AppUtils.showAlertDialog, passing null for its last two arguments.
 */
package app.chat.room;

import app.util.AppUtils;

import dalvinex.anonymous.chat.R;

public final class LikeSuccessCallback implements SelfieItemFragment.SelfieActionCallback {
    public final SelfieItemFragment fragment;
    public LikeSuccessCallback(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionDone() {
        // Both strings are read through the fragment, so it must be attached when this runs.
        AppUtils.showAlertDialog(
                fragment.getContext(),
                fragment.getString(R.string.success),
                fragment.getString(R.string.like_selfie_success),
                null,
                null
        );
    }
}
