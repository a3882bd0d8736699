/*
 * Tapping the like control opens a confirmation dialog; only its positive button, via
 * LikeSelfieClickListener2, goes on with the like, while cancel just closes it.
 */
package app.chat.room;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;

public final class LikeSelfieClickListener implements View.OnClickListener {
    public final SelfieItemFragment fragment;
    public LikeSelfieClickListener(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // confirm action
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getContext());
        alertDialog.setTitle(R.string.like_selfie_title);
        alertDialog.setMessage(R.string.like_selfie_message);
        alertDialog.setPositiveButton(R.string.like_selfie_button,new LikeSelfieClickListener2(fragment));
        alertDialog.setNegativeButton(R.string.cancel, DismissSelfieDialogListener.INSTANCE);

        alertDialog.show();
    }
}
