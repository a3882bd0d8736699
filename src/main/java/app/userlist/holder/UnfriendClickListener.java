/*
 * Forwards a click on the unfriend button to the holder's action listener as an UNFRIEND action
 * for the row's current user.
 */
package app.userlist.holder;

import adapter.UserActionListener;

public final class UnfriendClickListener implements android.view.View.OnClickListener {
    public final UnfriendViewHolder holder;

    @Override
    public final void onClick(android.view.View v) {
        UserViewHolder userHolder = holder;
        // The listener is looked up at click time, so it reflects the latest setActionListener
        // call; clicks before any listener is set are ignored.
        UserActionListener listener = userHolder.actionListener;
        if (listener != null) {
            listener.onAction(UserActionListener.UserAction.UNFRIEND, userHolder.user);
        }
    }

    public UnfriendClickListener(UnfriendViewHolder holder) {
        this.holder = holder;
    }
}
