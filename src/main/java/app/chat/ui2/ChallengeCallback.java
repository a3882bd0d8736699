package app.chat.ui2;

import android.view.View;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import app.network.ChatCallback;
import o.d_2;

/**
 * Errors go through showError. Success shows a confirmation and, when it applies, reloads the open
 * chat.
 */
public class ChallengeCallback extends ChatCallback<ACResponse<Void>> {
    public final ChallengeDialogFragment fragment;

    public ChallengeCallback(ChallengeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApiError(final d_2<ACResponse<Void>> call, final ApiError error) {
        ChallengeDialogFragment.showError(fragment, error.getMessage());
    }

    @Override
    public void onCanceled(final d_2<ACResponse<Void>> call) {}

    @Override
    public void onNetworkFailure(final d_2<ACResponse<Void>> call, final Throwable t) {
        // A detached fragment shows no error.
        if (fragment.G() == null) {
            return;
        }

        ChallengeDialogFragment.showError(fragment, fragment.i0(R.string.check_internet));
    }

    @Override
    public void onParseFailure(final d_2<ACResponse<Void>> call, final Throwable t) {
        if (fragment.G() == null) {
            return;
        }

        ChallengeDialogFragment.showError(fragment, fragment.i0(R.string.server_error));
    }

    @Override
    public void onSuccess(final d_2<ACResponse<Void>> call, final ACResponse<Void> response) {
        if (fragment.loadingPanel != null) {
            fragment.loadingPanel.setVisibility(View.GONE);
        }

        d.b.c.f_2.a builder = new d.b.c.f_2.a(fragment.G());
        ChallengeDismissListener dismissListener = new ChallengeDismissListener(fragment);
        // The dismiss listener runs however the dialog closes, including the OK button, which only
        // dismisses.
        builder.a.o = dismissListener;
        builder.g(R.string.success);
        builder.b(R.string.challenge_success_message);
        builder.e(R.string.ok, CloseDialogListener.INSTANCE);

        // Open dialog
        builder.h();

        // El proceso del desafio ha sido solicitado desde un chat. Tenemos que recargar el historial.
        if (ChatScrollFragment.isActive && ChatScrollFragment.targetUser != null && ChatScrollFragment.targetUser.equalsIgnoreCase(fragment.target)) {
            ChatScrollFragment.instance.reloadConversation();
        }
    }
}
