/*
 * On click, shows the karma information through AppUtils using the profile fragment's context,
 * which is read at click time rather than stored.
 */
package app.chat.ui2;

import android.view.View;

import app.util.AppUtils;

public final class HelpClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public HelpClickListener(ProfileFragment profileFragment2) {
        this.fragment = profileFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.showKarmaInfo(this.fragment.getContext());
    }
}
