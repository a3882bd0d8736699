package app.chat.ui2;

/**
 * Captures the target position so that the scroll can run later, for example when posted.
 */
public final class ScrollRunnable implements Runnable {
    public final ChatScrollFragment fragment;
    public final int position;

    public ScrollRunnable(ChatScrollFragment chatScrollFragment, int i) {
        this.fragment = chatScrollFragment;
        this.position = i;
    }

    @Override
    public final void run() {
        this.fragment.listFragment.scrollToPosition(this.position);
    }
}
