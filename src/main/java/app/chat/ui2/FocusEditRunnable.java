package app.chat.ui2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted by ChatFragment2 for a chat opened from a boost: focuses the message box and shows the
 * keyboard for it.
 */
public final class FocusEditRunnable implements Runnable {
    public final ChatFragment2 fragment;

    public FocusEditRunnable(ChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The fragment may have been detached during the delay; then there is no keyboard to show.
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        fragment.messageEdit.requestFocus();
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(fragment.messageEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
