/*
 * Click handler that, on any click, tells the step fragment's profileListener to run
 * onProfileCleared, whatever view was clicked.
 */
package app.profile.setup;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final ProfileStepFragment fragment;

    @Override
    public final void onClick(final View view) {this.fragment.profileListener.onProfileCleared();}

    public BackClickListener(final ProfileStepFragment fragment) {
        this.fragment = fragment;
    }
}
