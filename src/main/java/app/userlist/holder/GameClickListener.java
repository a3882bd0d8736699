/*
 * Forwards a click on the game icon to the holder's action listener as a GAME action for the row's
 * current user.
 */
package app.userlist.holder;

import adapter.UserActionListener;

public final class GameClickListener implements android.view.View.OnClickListener {
    public final UserViewHolder holder;

    @Override
    public final void onClick(android.view.View v) {
        UserViewHolder userHolder = holder;
        // The listener is read at click time rather than captured, so one set later through
        // setActionListener still receives the click; with none set the click is ignored.
        UserActionListener listener = userHolder.actionListener;
        if (listener != null) {
            listener.onAction(UserActionListener.UserAction.GAME, userHolder.user);
        }
    }

    public GameClickListener(UserViewHolder holder) {
        this.holder = holder;
    }
}
