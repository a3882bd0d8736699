/*
 * Keeps the compose fragment's state and character counter in step with the message box, and
 * freezes the box while a text send is running. beforeTextChanged records the old text so that
 * afterTextChanged can put it back.
 */
package app.chat.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class ChatMessageTextWatcher implements TextWatcher {

    public String lastText;
    public final MessageComposeFragment chatFragment;

    public ChatMessageTextWatcher(MessageComposeFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        this.lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        // During a text send, pendingText and the state are left untouched.
        if (chatFragment.state != MessageComposeFragment.ComposeState.SENDING_TEXT) {
            this.chatFragment.pendingText = s.toString();
            String text = s.toString().trim();
            // The counter uses the trimmed length. "   " switches to INIT, while " hi " switches
            // to TEXT and shows 2/360.
            if (text.length() == 0) {
                this.chatFragment.setState(MessageComposeFragment.ComposeState.INIT);
            } else {
                this.chatFragment.setState(MessageComposeFragment.ComposeState.TEXT);
                this.chatFragment.textCounter.setVisibility(View.VISIBLE);
                this.chatFragment.textCounter.setText(text.length() + "/360");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While a text message is being sent, the input is kept as it was
        if (chatFragment.state == MessageComposeFragment.ComposeState.SENDING_TEXT) {
            // The watcher detaches itself while restoring, so the clear and append do not call it
            // again.
            this.chatFragment.messageEditText.removeTextChangedListener(this);
            s.clear();
            s.append(this.lastText);
            this.chatFragment.messageEditText.addTextChangedListener(this);
        }
    }

}
