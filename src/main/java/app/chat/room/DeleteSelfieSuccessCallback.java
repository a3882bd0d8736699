/*
 * After a selfie is deleted, shows a success alert whose dismissal, by its OK button or any other
 * way, finishes the activity hosting the fragment.
 */
package app.chat.room;

import dalvinex.anonymous.chat.R;

import androidx.appcompat.app.AlertDialog;

public final class DeleteSelfieSuccessCallback implements SelfieItemFragment.SelfieActionCallback {
    public final SelfieItemFragment fragment;
    public DeleteSelfieSuccessCallback(SelfieItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionDone() {
        // mostrar mensaje de éxito
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(fragment.getContext());
        alertDialog2.setTitle(R.string.success);
        alertDialog2.setMessage(R.string.delete_selfie_success);
        alertDialog2.setPositiveButton(R.string.ok, DismissAlertListener.INSTANCE);
        // The dismiss listener, not the button, ends the activity, so it also runs when the alert
        // is cancelled.
        alertDialog2.setOnDismissListener(new FinishOnDismissListener(fragment));

        alertDialog2.show();
    }
}
