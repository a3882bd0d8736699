package app.chat.ui2;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertController;

import dalvinex.anonymous.chat.R;

/**
 * Opens the deactivation warning from the profile screen with three choices: sign out, cancel, or
 * deactivate.
 */
public final class DeactivateClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public DeactivateClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment fragment = this.fragment;
        d.b.c.f_2.a builder = new d.b.c.f_2.a(fragment.G());
        builder.g(R.string.warning);
        // Parsed as HTML in compact mode so that markup in the string resource renders.
        Spanned message = Html.fromHtml(fragment.i0(R.string.deactivate_confirm_message), Html.FROM_HTML_MODE_COMPACT);
        AlertController.b_2 params = builder.a;
        params.g = message;
        params.n = false;
        builder.e(R.string.deactivate_confirmation_sign_out, new SignOutClickListener(fragment));
        // Cancel only dismisses the dialog through the shared stateless listener.
        builder.d(R.string.deactivate_confirmation_cancel, DismissAlertListener.INSTANCE);
        builder.c(R.string.deactivate_confirmation_deactivate, new DeactivateConfirmListener(fragment));
        builder.a().show();
    }
}
