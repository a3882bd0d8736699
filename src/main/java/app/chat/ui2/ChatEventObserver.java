package app.chat.ui2;

import android.os.Bundle;

import app.chat.conversation.ViewState;
import dialog.ErrorDialogFragment;
import app.util.AppUtils;
import dalvinex.anonymous.chat.R;

/**
 * Applies send results from the view state to the compose state.
 */
public class ChatEventObserver implements d.s.v {
    public final RoomFragment fragment;

    public ChatEventObserver(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        ViewState state = (ViewState) o;
        if (state != null) {
            switch (state.state) {
                case FAILED:
                    // Only a send in progress is rolled back; FAILED in any other state is
                    // ignored.
                    if (RoomFragment.ComposeState.SENDING_IMAGE.equals(fragment.state) || RoomFragment.ComposeState.SENDING_TEXT.equals(fragment.state)) {
                        if (state.text != null) {
                            String msg = fragment.i0(R.string.send_message_error) + " " + state.text;
                            AppUtils.showSnackbarError(fragment.W, msg);
                        }

                        // A text send falls back to TEXT and an image send to IMAGE.
                        if (RoomFragment.ComposeState.SENDING_TEXT.equals(fragment.state))
                            fragment.setState(RoomFragment.ComposeState.TEXT);
                        else
                            fragment.setState(RoomFragment.ComposeState.IMAGE);
                    }

                    break;
                case MESSAGE_SENT:
                    if (RoomFragment.ComposeState.SENDING_IMAGE.equals(fragment.state) || RoomFragment.ComposeState.SENDING_TEXT.equals(fragment.state)) {
                        fragment.setState(RoomFragment.ComposeState.INIT);
                    }
                    break;
                case ERROR: {
                    // ERROR switches to TEXT whatever the current state, then shows the message in
                    // a dialog that reports back to the fragment.
                    fragment.setState(RoomFragment.ComposeState.TEXT);
                    ErrorDialogFragment dialog = new ErrorDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("error_message", state.text);
                    dialog.h1(args);
                    dialog.listener = fragment;
                    dialog.x1(fragment.F(), "confirm_message");
                    break;
                }
            }
        }
    }
}
