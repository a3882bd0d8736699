package app.chat.ui2;

/**
 * Captures the video-chat id of the user who accepted the call, so that the fragment's pending call
 * to that user can start later, for example when posted.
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
        this.fragment.callFragment.startCall(this.position);
    }
}
