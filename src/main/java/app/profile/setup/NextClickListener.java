/*
 * Click handler that moves the setup forward only when the step's validateAndSave returns true,
 * passing its profile to onProfileLoaded; on failure nothing is reported.
 */
package app.profile.setup;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {
    public final ProfileStepFragment fragment;

    @Override
    public final void onClick(final View view) {
        final ProfileStepFragment fragment = this.fragment;
        if (fragment.validateAndSave()) {
            fragment.profileListener.onProfileLoaded(fragment.profile);
        }
    }

    public NextClickListener(final ProfileStepFragment fragment) {
        this.fragment = fragment;
    }
}
