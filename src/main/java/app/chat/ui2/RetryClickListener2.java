package app.chat.ui2;

import android.view.View;

import app.ui.ResultListener;

/**
 * Retry is forwarded to requireActivity(), which has to implement ResultListener or the cast throws
 * ClassCastException.
 */
public final class RetryClickListener2 implements View.OnClickListener {
    public final MessageComposeFragment roomFragment;

    public RetryClickListener2(MessageComposeFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((ResultListener) this.roomFragment.requireActivity()).onComplete();
    }
}
