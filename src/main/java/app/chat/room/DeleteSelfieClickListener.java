/*
 * Shows a confirmation dialog when the delete control is tapped, so nothing is removed until the
 * user picks the delete button.
 */
package app.chat.room;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;

public final class DeleteSelfieClickListener implements View.OnClickListener {
  public final SelfieItemFragment fragment;

  public DeleteSelfieClickListener(SelfieItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // The positive button hands the same fragment to DeleteSelfieClickListener2, and the negative
    // button only dismisses the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext())
      .setTitle(R.string.delete_selfie_title)
      .setMessage(R.string.delete_selfie_message)
      .setPositiveButton(R.string.delete_selfie_button, new DeleteSelfieClickListener2(fragment))
      .setNegativeButton(R.string.cancel, CancelSelfieDialogListener.INSTANCE);
    builder.show();
  }
}
