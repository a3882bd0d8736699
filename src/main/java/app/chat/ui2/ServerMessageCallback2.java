/*
 * Handles the server's reply to a feedback submission for a FeedbackFragment. A reply with a
 * non-empty message shows a success dialog whose OK button sends MainActivity to the home screen.
 * An empty message is treated as a parse failure. API, network and parse failures each show a
 * "failed" alert with its own text.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.network.ChatCallback;
import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;
import retrofit2.Call;

/**
 * Handles the reply to a feedback submission. Each failure path shows an alert and resets the send
 * button, only while the fragment is attached; a cancel does neither.
 */
public class ServerMessageCallback2 extends ChatCallback<ACResponse<ServerMessage>> {
    public final FeedbackFragment fragment;

    public ServerMessageCallback2(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Call<ACResponse<ServerMessage>> call, ACResponse<ServerMessage> response) {
        // response.getData() must be non-null here. A null or empty message, such as "", is sent
        // to onParseFailure.
        String message = response.getData().getMessage();
        if (message != null && message.length() > 0) {
            // A fragment with no context gets no success dialog.
            if (this.fragment.getContext() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
                builder.setTitle(R.string.success);
                builder.setMessage(message);
                // Since the dialog is not cancelable, its OK button is the only way to close it,
                // and so the navigation below always runs.
                builder.setCancelable(false);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Navigation happens only inside MainActivity; in any other activity the
                        // button just closes the dialog.
                        if (fragment.getActivity() instanceof MainActivity)
                            ((MainActivity) fragment.getActivity()).selectNavigationItem(R.id.nav_home);

                        dialog.dismiss();
                    }

                };

                builder.setPositiveButton("Ok", listener);
                builder.create().show();
                // Reached only when the dialog was shown; with no context the send button is left as
                // it was.
                FeedbackFragment.resetSendButton(this.fragment);
            }
        } else {
            // Routing through the parse failure path gives an empty message the server_error alert
            // and a reset send button.
            onParseFailure(call, new Exception("Illegal response content"));
        }

    }

    @Override
    public void onCanceled(Call<ACResponse<ServerMessage>> call) {
    }

    @Override
    public void onApiError(Call<ACResponse<ServerMessage>> call, ApiError error) {
        if (this.fragment.getContext() == null)
            return;
        // Shows the server's own error text, unlike the fixed strings used by the other failure
        // paths.
        AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed),
                error.getMessage(), null);
        FeedbackFragment.resetSendButton(this.fragment);
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        if (this.fragment.getContext() == null)
            return;
        // Every transport error, whatever the Throwable, gets the same check_internet text.
        AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed),
                this.fragment.getString(R.string.check_internet), null);
        FeedbackFragment.resetSendButton(this.fragment);
    }

    @Override
    public void onParseFailure(Call<ACResponse<ServerMessage>> call, Throwable t) {
        if (this.fragment.getContext() == null)
            return;
        // The throwable is not shown; this path always uses the generic server_error text.
        AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed),
                this.fragment.getString(R.string.server_error), null);
        FeedbackFragment.resetSendButton(this.fragment);
    }
}
