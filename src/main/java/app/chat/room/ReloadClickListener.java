/*
 * A click on the bound view just calls showAddSelfieDialog on the selfie actions fragment it
 * holds.
 */
package app.chat.room;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final SelfieActionsFragment fragment;
    public ReloadClickListener(SelfieActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelfieActionsFragment fragment = this.fragment;
        fragment.showAddSelfieDialog();
    }
}
