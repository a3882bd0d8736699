/*
 * Click handler for a selfie's report button that asks for confirmation before anything is
 * reported. Confirming hands the fragment to ReportSelfieListener, and the cancel button gets the
 * shared DismissLikesListener instance.
 */
package app.chat.room;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;

public final class ReportSelfieClickListener implements View.OnClickListener{
    public final SelfieItemFragment fragment;

    @Override
    public final void onClick(View view) {
        SelfieItemFragment fragment = this.fragment;
        // With no context, for example once the fragment is detached, the click does nothing.
        if (fragment.getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setTitle(R.string.report_selfie_title);
            builder.setMessage(R.string.report_selfie_message);
            builder.setPositiveButton(R.string.report_selfie_button, new ReportSelfieListener(fragment));
            builder.setNegativeButton(R.string.cancel, DismissLikesListener.INSTANCE);
            builder.show();
        }
    }

    public ReportSelfieClickListener (SelfieItemFragment fragment) {
        this.fragment = fragment;
    }
}
