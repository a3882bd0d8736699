/*
 * Opens BoostActivity on click, building the Intent from the owning UsersFragment's context and
 * starting it through that fragment.
 */
package app.chat.ui2;

import android.content.Intent;
import android.view.View;

import dalvinex.anonymous.chat.activity.BoostActivity;

public final class BoostClickListener implements View.OnClickListener {
    public final UsersFragment fragment;

    public BoostClickListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getContext(), BoostActivity.class));
    }
}
