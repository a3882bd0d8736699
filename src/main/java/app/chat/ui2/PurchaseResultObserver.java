/*
 * Turns purchase ViewState updates into alerts on a ChatScrollFragment. It branches on the state's
 * ordinal: ordinal 4 picks an alert by the error type's ordinal, and ordinal 9 shows any text in a
 * success alert and reloads the conversation. Other states, and null updates, do nothing.
 */
package app.chat.ui2;

import android.text.TextUtils;

import app.chat.conversation.ViewState;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class PurchaseResultObserver implements Observer {
    public final ChatScrollFragment fragment;

    public PurchaseResultObserver(ChatScrollFragment chatScrollFragment) {
        this.fragment = chatScrollFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ChatScrollFragment chatScrollFragment = this.fragment;
        ViewState viewState = (ViewState) obj;
        Objects.requireNonNull(chatScrollFragment);
        if (viewState != null) {
            // Both branches compare enum positions, so reordering the constants of ViewState.State
            // or ErrorType changes which branch runs.
            int ordinal = viewState.state.ordinal();
            if (ordinal == 4) {
                ViewState.ErrorType errorType = viewState.error;
                if (errorType != null) {
                    int errorOrdinal = errorType.ordinal();
                    // Error ordinal 0 shows the fixed check_internet message, 1 shows the state's
                    // text or server_error when the text is empty, and 5 shows the text under a
                    // warning title; other error types show nothing.
                    if (errorOrdinal == 0) {
                        AppGlobals.showAlert(chatScrollFragment.getActivity(), chatScrollFragment.getString(R.string.failed), chatScrollFragment.getString(R.string.check_internet), null);
                    } else if (errorOrdinal == 1) {
                        String serverError = chatScrollFragment.getString(R.string.server_error);
                        String message = !TextUtils.isEmpty(viewState.text) ? viewState.text : serverError;
                        AppGlobals.showAlert(chatScrollFragment.getActivity(), chatScrollFragment.getString(R.string.failed), message, null);
                    } else if (errorOrdinal == 5) {
                        AppGlobals.showAlert(chatScrollFragment.getActivity(), chatScrollFragment.getString(R.string.warning), viewState.text, null);
                    }
                }
            } else if (ordinal == 9) {
                // The conversation reloads even when there is no text to show.
                if (!TextUtils.isEmpty(viewState.text)) {
                    AppGlobals.showAlert(chatScrollFragment.getActivity(), chatScrollFragment.getString(R.string.success), viewState.text, null);
                }
                chatScrollFragment.reloadConversation();
            }
        }
    }
}
