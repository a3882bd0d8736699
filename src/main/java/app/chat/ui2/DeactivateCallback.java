/*
 * Handles the reply to an account deactivation request from ProfileFragment, holding the loading
 * dialog shown during the call. API, network and parse failures dismiss the loader and show a
 * "failed" alert. The alert carries the server's message, a check-internet text or a server-error
 * text. All of this is skipped if the fragment is detached. Success signs the account out and
 * shows a success dialog that must be answered through StartRestartListener.
 */
package app.chat.ui2;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;
import app.auth2.CredentialsManager;
import app.auth2.SignInHelper;
import app.auth2.SignOutFallbackListener;
import app.network.ChatCallback;
import retrofit2.Call;

public class DeactivateCallback extends ChatCallback<ACResponse<ServerMessage>> {
    public final LoadingDialogFragment loader;
    public final ProfileFragment fragment;

    public DeactivateCallback(ProfileFragment fragment, LoadingDialogFragment loader) {
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void onApiError(final Call<ACResponse<ServerMessage>> call, final ApiError error) {
        if (fragment.getContext() == null) {
            return;
        }

        // Dismissed only after the context check, so a detached fragment's loader is left
        // untouched on failures.
        loader.dismiss();
        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), error.getMessage(), null);
    }

    @Override
    public void onCanceled(final Call<ACResponse<ServerMessage>> call)  {
        // No context check here: cancellation dismisses the loader even when the fragment is
        // detached.
        loader.dismiss();
    }

    @Override
    public void onNetworkFailure(final Call<ACResponse<ServerMessage>> call, final Throwable t) {
        if (fragment.getContext() == null) {
            return;
        }

        loader.dismiss();
        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.check_internet), null);
    }

    @Override
    public void onParseFailure(final Call<ACResponse<ServerMessage>> call, final Throwable t) {
        if (fragment.getContext() == null) {
            return;
        }

        loader.dismiss();
        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.server_error), null);
    }

    @Override
    public void onSuccess(final Call<ACResponse<ServerMessage>> call, final ACResponse<ServerMessage> response) {
        // Once detached, the loader went with the fragment and nothing is hidden or shown.
        if (fragment.getContext() == null) {
            return;
        }

        loader.dismiss();

        // getData must be non-null on success, or this throws before sign-out starts.
        final String resultMessage = response.getData().getMessage();

        // Sign out the current account
        final SignInHelper signInHelper = CredentialsManager.getInstance().signInHelper;
        // Sign-out is started but not awaited; SignOutFallbackListener gets the task's result,
        // while the dialog below is shown immediately.
        signInHelper.client.signOut().addOnCompleteListener(new SignOutFallbackListener(signInHelper));

        String message = fragment.getString(R.string.deactivated_success);

        // A non-empty server message replaces the default text; null or "" keeps
        // deactivated_success.
        if (resultMessage != null && resultMessage.length() > 0) {
            message = resultMessage;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(R.string.success);
        builder.setMessage(message);
        // Back presses and outside taps cannot close it, so leaving the dialog always goes through
        // the Ok button and StartRestartListener.
        builder.setCancelable(false);
        StartRestartListener listener = new StartRestartListener(this);
        builder.setPositiveButton("Ok", listener);

        builder.create().show();
    }

}
