/*
 * Keeps a chat fragment's draft text and input state in step with edits to its message field;
 * while the state is SENDING_TEXT it undoes every edit by restoring the text saved just before the
 * change.
 */
package app.chat.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class InputTextWatcher implements TextWatcher {
    public final ChatFragment2 chatFragment;
    public String lastText;

    public InputTextWatcher(ChatFragment2 chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Snapshot taken before each change; afterTextChanged puts it back while sending.
        lastText = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (chatFragment.state != ChatFragment2.InputState.SENDING_TEXT) {
            chatFragment.draftText = charSequence.toString();
            String text = charSequence.toString().trim();
            // Whitespace-only input counts as empty: "  " trims to length 0 and gives INIT, while
            // "hi " shows "2/360", but the draft keeps the untrimmed text.
            if (text.length() == 0) {
                chatFragment.setState(ChatFragment2.InputState.INIT);
            } else {
                chatFragment.setState(ChatFragment2.InputState.TEXT);
                chatFragment.textCounter.setVisibility(View.VISIBLE);
                chatFragment.textCounter.setText(text.length() + "/360");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (chatFragment.state == ChatFragment2.InputState.SENDING_TEXT) {
            // Detached first so clear and append don't call back into this watcher, overwrite
            // lastText and recurse.
            chatFragment.messageEdit.removeTextChangedListener(this);
            editable.clear();
            editable.append(lastText);
            chatFragment.messageEdit.addTextChangedListener(this);
        }
    }
}
