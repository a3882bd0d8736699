/*
 * Opens a warning dialog with an HTML-formatted message and three choices. The positive sign-out
 * button goes to ConfirmDialogListener, the neutral cancel button only dismisses, and the negative
 * deactivate button goes to DeactivateAccountListener.
 */
package app.chat.ui2;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;

public final class DeactivateClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public DeactivateClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment fragment = this.fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(R.string.warning);
        Spanned message = Html.fromHtml(fragment.getString(R.string.deactivate_confirm_message), Html.FROM_HTML_MODE_COMPACT);
        builder.setMessage(message);
        // Not cancelable, so a back press or an outside tap does not close it and one of the three
        // buttons must be chosen.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.deactivate_confirmation_sign_out, new ConfirmDialogListener(fragment));
        builder.setNeutralButton(R.string.deactivate_confirmation_cancel, DismissAlertListener.INSTANCE);
        builder.setNegativeButton(R.string.deactivate_confirmation_deactivate, new DeactivateAccountListener(fragment));
        builder.create().show();
    }
}
