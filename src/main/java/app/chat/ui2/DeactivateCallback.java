package app.chat.ui2;

import androidx.appcompat.app.AlertController;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;
import app.auth2.CredentialsManager;
import app.auth2.SignInHelper;
import app.auth2.SignOutFallbackListener;
import app.network.ChatCallback;
import o.d_2;

/**
 * On success it starts sign-out and shows an alert. The alert's Ok button uses
 * StartRestartListener.
 */
public class DeactivateCallback extends ChatCallback<ACResponse<ServerMessage>> {
    public final LoadingDialogFragment loader;
    public final ProfileFragment fragment;

    public DeactivateCallback(ProfileFragment fragment, LoadingDialogFragment loader) {
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void onApiError(final d_2<ACResponse<ServerMessage>> call, final ApiError error) {
        if (fragment.G() == null) {
            return;
        }

        loader.hideLoading();
        AppGlobals.showAlert(fragment.D(), fragment.i0(R.string.failed), error.getMessage(), null);
    }

    @Override
    public void onCanceled(final d_2<ACResponse<ServerMessage>> call)  {
        loader.hideLoading();
    }

    @Override
    public void onNetworkFailure(final d_2<ACResponse<ServerMessage>> call, final Throwable t) {
        loader.hideLoading();
        AppGlobals.showAlert(fragment.D(), fragment.i0(R.string.failed), fragment.i0(R.string.check_internet), null);
    }

    @Override
    public void onParseFailure(final d_2<ACResponse<ServerMessage>> call, final Throwable t) {
        loader.hideLoading();
        AppGlobals.showAlert(fragment.D(), fragment.i0(R.string.failed), fragment.i0(R.string.server_error), null);
    }

    @Override
    public void onSuccess(final d_2<ACResponse<ServerMessage>> call, final ACResponse<ServerMessage> response) {
        // The loader is hidden before the attachment check, so it never stays visible after
        // success.
        loader.hideLoading();

        if (fragment.G() == null) {
            return;
        }

        // getData() is dereferenced without a check. A null message falls back to the default text
        // below.
        final String resultMessage = response.getData().getMessage();

        // Sign out the current account
        final SignInHelper signInHelper = CredentialsManager.getInstance().signInHelper;
        // Sign-out starts before the alert is shown and is not awaited.
        signInHelper.signInClient.e().b(new SignOutFallbackListener(signInHelper));

        String message = fragment.i0(R.string.deactivated_success);

        // A null or empty server message falls back to the localized deactivated_success text.
        if (resultMessage != null && resultMessage.length() > 0) {
            message = resultMessage;
        }

        d.b.c.f_2.a builder = new d.b.c.f_2.a(fragment.G());
        builder.g(R.string.success);
        AlertController.AlertParams params = builder.a;
        params.g = message;
        params.n = false;
        StartRestartListener listener = new StartRestartListener(this);
        // The button label is the fixed string "Ok", not a resource.
        params.h = "Ok";
        params.i = listener;

        builder.a().show();
    }

}
