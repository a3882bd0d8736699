/*
 * Reacts to each ViewState emitted for a chat action by showing the matching alert on the chat
 * screen held in fragment. On SUCCESS it shows the result text, if there is any, and then has the
 * fragment reload the conversation. On ERROR it picks the title and message by error kind. A null
 * value, a null error, or a state other than SUCCESS or ERROR produces no UI at all.
 */
package app.chat.ui2;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.Objects;

public final class ActionResultObserver implements Observer {
    public final ChatScrollFragment fragment;

    public ActionResultObserver(ChatScrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ChatScrollFragment fragment = this.fragment;
        ViewState result = (ViewState) value;
        Objects.requireNonNull(fragment);

        if (result != null) {
            switch (result.state) {
                case SUCCESS: {
                    // The success alert is skipped when the text is null or empty, so a silent
                    // success still reloads.
                    if (!TextUtils.isEmpty(result.text)) {
                        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.success), result.text, null);
                    }
                    // The reload runs on every success, whether or not an alert was shown, so the
                    // conversation picks up the result of the action.
                    fragment.reloadConversation();
                    break;
                }
                case ERROR: {
                    if (result.error != null) {
                        switch (result.error) {
                            case ERROR_NETWORK: {
                                AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed),
                                        fragment.getString(R.string.check_internet), null);
                                break;
                            }
                            case ERROR_SERVER: {
                                String serverError = fragment.getString(R.string.server_error);
                                // The server's own text is preferred; for example, an empty or
                                // null text falls back to the generic server_error string.
                                String message = !TextUtils.isEmpty(result.text) ? result.text : serverError;
                                AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), message, null);
                                break;
                            }
                            case ERROR_API: {
                                // API errors show the result text as it is, under a warning title,
                                // with no fallback string.
                                AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.warning), result.text, null);
                                break;
                            }
                            case ERROR_POWER_UP_MESSAGE:
                                // The dialog needs a context, so when the fragment is detached
                                // nothing is shown and this error is dropped.
                                if (fragment.getContext() != null) {
                                    AlertDialog.Builder aboutDialog = new AlertDialog.Builder(fragment.getContext());
                                    aboutDialog.setTitle(R.string.warning);
                                    aboutDialog.setMessage(result.text);
                                    aboutDialog.setPositiveButton(R.string.ok, null);
                                    // Besides OK, the dialog offers two more buttons, each handing
                                    // the fragment to its own listener, CancelClickListener and
                                    // ResetClickListener.
                                    aboutDialog.setNegativeButton(R.string.btn_powerup, new CancelClickListener(fragment));
                                    aboutDialog.setNeutralButton(R.string.btn_free, new ResetClickListener(fragment));
                                    aboutDialog.show();
                                }
                                break;
                        }
                    }
                    break;
                }
            }
        }
    }
}
