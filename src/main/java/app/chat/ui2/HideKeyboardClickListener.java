package app.chat.ui2;

import android.view.View;

import app.util.AppUtils;

public final class HideKeyboardClickListener implements View.OnClickListener {
    public final ChatScrollFragment fragment;

    public HideKeyboardClickListener(ChatScrollFragment chatScrollFragment) {
        this.fragment = chatScrollFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatScrollFragment chatScrollFragment = this.fragment;
        // Nothing is shown and the click has no effect while getContext() is null.
        if (chatScrollFragment.getContext() != null) {
            AppUtils.showKarmaInfo(chatScrollFragment.getContext());
        }
    }
}
