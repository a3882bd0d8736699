/*
 * Moves ChatFragment2's input state and shows messages as the send state of a chat message
 * changes. An update changes nothing unless the fragment is in a sending state (either sending
 * state, or only SENDING_TEXT for position 7).
 */
package app.chat.ui2;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;
import app.util.AppUtils;

import dalvinex.anonymous.chat.R;

public class MessageStateObserver implements Observer {
    public final ChatFragment2 chatFragment;

    public MessageStateObserver(ChatFragment2 chatFragment2) {
        this.chatFragment = chatFragment2;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        ViewState viewState = (ViewState) obj;
        if (viewState != null) {
            // Branches on the state's position. 4 shows an error and returns to input, 5 resets
            // input to INIT, and 7 returns to text input and shows a dialog. Other positions are
            // ignored.
            int i = viewState.state.ordinal();
            if (i != 4) {
                if (i != 5) {
                    if (i == 7 && ChatFragment2.InputState.SENDING_TEXT.equals(this.chatFragment.state)) {
                        this.chatFragment.setState(ChatFragment2.InputState.TEXT);
                        ChatFragment2 chatFragment2 = this.chatFragment;
                        StringBuilder append = new StringBuilder(chatFragment2.getString(R.string.confirm_message_text_1));
                        String text = viewState.text;
                        // The message is text_1, then either text_2, a space and viewState.text,
                        // or just a period when text is null, then text_3.
                        AppUtils.showAlertDialog(this.chatFragment.getContext(), this.chatFragment.getString(R.string.confirm_message_title), append.append(text != null ? chatFragment2.getString(R.string.confirm_message_text_2) + " " + text : ".").append(chatFragment2.getString(R.string.confirm_message_text_3)).toString(), null, null);
                    }
                } else if (ChatFragment2.InputState.SENDING_IMAGE.equals(this.chatFragment.state) || ChatFragment2.InputState.SENDING_TEXT.equals(this.chatFragment.state)) {
                    this.chatFragment.setState(ChatFragment2.InputState.INIT);
                }
            } else if (ChatFragment2.InputState.SENDING_IMAGE.equals(this.chatFragment.state) || ChatFragment2.InputState.SENDING_TEXT.equals(this.chatFragment.state)) {
                if (viewState.text != null) {
                    // The snackbar needs text, but the state goes back either way.
                    AppUtils.showSnackbarError(this.chatFragment.getView(), this.chatFragment.getString(R.string.send_message_error) + " " + viewState.text);
                }
                // Returns to the mode the send came from: text input after a text send, image
                // input after an image send.
                if (ChatFragment2.InputState.SENDING_TEXT.equals(this.chatFragment.state)) {
                    this.chatFragment.setState(ChatFragment2.InputState.TEXT);
                } else {
                    this.chatFragment.setState(ChatFragment2.InputState.IMAGE);
                }
            }
        }
    }
}
