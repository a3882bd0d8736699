/*
 * Handles the reply to the challenge report sent by ResendClickListener, writing the outcome into
 * the ChallengeDialogFragment it holds. Failures pass a message to showError: the server's text
 * for API errors, and fixed strings for network and parse failures. Each failure is dropped once
 * the fragment is detached. Success hides the loading panel and shows a success dialog whose
 * dismissal goes to ChallengeDismissListener. If the open chat has the same target, success also
 * reloads that chat. A cancelled call changes nothing.
 */
package app.chat.ui2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import app.network.ChatCallback;
import retrofit2.Call;

public class ChallengeCallback extends ChatCallback<ACResponse<Void>> {
    public final ChallengeDialogFragment fragment;

    public ChallengeCallback(ChallengeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApiError(final Call<ACResponse<Void>> call, final ApiError error) {
        // getContext is null once the fragment is detached; the error text and dialog need it, so
        // the error is dropped.
        if (fragment.getContext() == null) {
            return;
        }

        ChallengeDialogFragment.showError(fragment, error.getMessage());
    }

    /**
     * Cancellation leaves the dialog as it is, with the loading panel still shown if it was
     * visible.
     */
    @Override
    public void onCanceled(final Call<ACResponse<Void>> call) {}

    @Override
    public void onNetworkFailure(final Call<ACResponse<Void>> call, final Throwable t) {
        if (fragment.getContext() == null) {
            return;
        }

        ChallengeDialogFragment.showError(fragment, fragment.getString(R.string.check_internet));
    }

    @Override
    public void onParseFailure(final Call<ACResponse<Void>> call, final Throwable t) {
        if (fragment.getContext() == null) {
            return;
        }

        ChallengeDialogFragment.showError(fragment, fragment.getString(R.string.server_error));
    }

    @Override
    public void onSuccess(final Call<ACResponse<Void>> call, final ACResponse<Void> response) {
        // The panel is hidden even for a detached fragment, since only the dialog below needs a
        // context.
        if (fragment.loadingPanel != null) {
            fragment.loadingPanel.setVisibility(View.GONE);
        }

        if (fragment.getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            ChallengeDismissListener dismissListener = new ChallengeDismissListener(fragment);
            builder.setOnDismissListener(dismissListener);
            builder.setTitle(R.string.success);
            builder.setMessage(R.string.challenge_success_message);
            // The shared CloseDialogListener only dismisses; the follow-up work happens in the
            // dismiss listener set above.
            builder.setPositiveButton(R.string.ok, CloseDialogListener.INSTANCE);

            // Open dialog
            builder.show();
        }

        // El proceso del desafio ha sido solicitado desde un chat. Tenemos que recargar el historial.
        if (ChatScrollFragment.isActive && ChatScrollFragment.targetUser != null && ChatScrollFragment.targetUser.equalsIgnoreCase(fragment.target)) {
            // Runs only when the chat is active and its target matches this challenge's target
            // ignoring case, e.g. "Bob" and "bob" match.
            ChatScrollFragment.instance.reloadConversation();
        }
    }
}
