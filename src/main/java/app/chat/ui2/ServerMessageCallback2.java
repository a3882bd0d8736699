package app.chat.ui2;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import app.network.ChatCallback;
import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

/**
 * Handles the reply to a feedback submission. Each failure path shows an alert and resets the send
 * button; a cancel does neither.
 */
public class ServerMessageCallback2 extends ChatCallback<ACResponse<ServerMessage>> {
    public final FeedbackFragment fragment;

    public ServerMessageCallback2(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(o.d_2<ACResponse<ServerMessage>> call, ACResponse<ServerMessage> response) {
        String message = response.getData().getMessage();
        // A null or empty message counts as a malformed reply and takes the parse-failure path.
        if (message != null && message.length() > 0) {
            if (this.fragment.G() != null) {
                d.b.c.f_2.a builder = new d.b.c.f_2.a(this.fragment.G());
                builder.g(R.string.success);
                AlertController.b_2 params = builder.a;
                params.g = message;
                params.n = false;

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Moves to the home item only when the host is MainActivity; the dialog is
                        // dismissed either way.
                        if (fragment.D() instanceof MainActivity)
                            ((MainActivity) fragment.D()).selectNavigationItem(R.id.nav_home);

                        dialog.dismiss();
                    }

                };

                params.h = "Ok";
                params.i = listener;
                builder.a().show();
                // Reached only when the dialog was shown; with G() null the send button is left as
                // it was.
                FeedbackFragment.resetSendButton(this.fragment);
            }
        } else {
            onParseFailure(call, new Exception("Illegal response content"));
        }

    }

    @Override
    public void onCanceled(o.d_2<ACResponse<ServerMessage>> call) {
    }

    @Override
    public void onApiError(o.d_2<ACResponse<ServerMessage>> call, ApiError error) {
        AppGlobals.showAlert(this.fragment.D(), this.fragment.i0(R.string.failed),
                error.getMessage(), null);
        FeedbackFragment.resetSendButton(this.fragment);
    }

    @Override
    public void onNetworkFailure(o.d_2<ACResponse<ServerMessage>> call, Throwable t) {
        AppGlobals.showAlert(this.fragment.D(), this.fragment.i0(R.string.failed),
                this.fragment.i0(R.string.check_internet), null);
        FeedbackFragment.resetSendButton(this.fragment);
    }

    @Override
    public void onParseFailure(o.d_2<ACResponse<ServerMessage>> call, Throwable t) {
        AppGlobals.showAlert(this.fragment.D(), this.fragment.i0(R.string.failed),
                this.fragment.i0(R.string.server_error), null);
        FeedbackFragment.resetSendButton(this.fragment);
    }
}
