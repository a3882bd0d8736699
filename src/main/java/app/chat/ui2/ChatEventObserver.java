/*
 * Moves the compose fragment between its states as send results arrive as ViewState values. Errors
 * and successes are acted on only while a text or image send is in progress, so events arriving in
 * any other state change nothing. A profanity event acts in every state: it returns to text
 * editing and shows an error dialog whose listener is the fragment itself.
 */
package app.chat.ui2;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;
import dialog.ErrorDialogFragment;
import app.util.AppUtils;
import dalvinex.anonymous.chat.R;

public class ChatEventObserver implements Observer {
    public final MessageComposeFragment fragment;

    public ChatEventObserver(MessageComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        ViewState state = (ViewState) o;
        // A null emission is ignored, and states other than the three handled here do nothing.
        if (state != null) {
            switch (state.state) {
                case ERROR:
                    if (MessageComposeFragment.ComposeState.SENDING_IMAGE.equals(fragment.state) || MessageComposeFragment.ComposeState.SENDING_TEXT.equals(fragment.state)) {
                        // When the error carries no text the snackbar is skipped, but the state is
                        // still rolled back below.
                        if (state.text != null) {
                            String msg = fragment.getString(R.string.send_message_error) + " " + state.text;
                            AppUtils.showSnackbarError(fragment.getView(), msg);
                        }

                        // An error returns to the input that was being sent: a failed text send
                        // goes back to TEXT, and a failed image send goes back to IMAGE.
                        if (MessageComposeFragment.ComposeState.SENDING_TEXT.equals(fragment.state))
                            fragment.setState(MessageComposeFragment.ComposeState.TEXT);
                        else
                            fragment.setState(MessageComposeFragment.ComposeState.IMAGE);
                    }

                    break;
                case SUCCESS_SENT:
                    if (MessageComposeFragment.ComposeState.SENDING_IMAGE.equals(fragment.state) || MessageComposeFragment.ComposeState.SENDING_TEXT.equals(fragment.state)) {
                        fragment.setState(MessageComposeFragment.ComposeState.INIT);
                    }
                    break;
                // Unlike the two cases above, this runs whatever the current compose state is.
                case PROFANITY: {
                    fragment.setState(MessageComposeFragment.ComposeState.TEXT);
                    ErrorDialogFragment dialog = new ErrorDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("error_message", state.text);
                    dialog.setArguments(args);
                    dialog.listener = fragment;
                    dialog.show(fragment.getChildFragmentManager(), "confirm_message");
                    break;
                }
            }
        }
    }
}
