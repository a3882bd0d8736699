/*
 * Forwards a click on the row's avatar image to the holder's action listener as an IMAGE action
 * for the row's current user.
 */
package app.userlist.holder;

import adapter.UserActionListener;

public final class ImageClickListener implements android.view.View.OnClickListener {
    public final UserViewHolder holder;

    @Override
    public final void onClick(android.view.View v) {
        UserViewHolder userHolder = holder;
        // The listener is read when the click happens, so it follows later setActionListener
        // calls; with no listener the click is dropped.
        UserActionListener listener = userHolder.actionListener;
        if (listener != null) {
            listener.onAction(UserActionListener.UserAction.IMAGE, userHolder.user);
        }
    }

    public ImageClickListener(UserViewHolder holder) {
        this.holder = holder;
    }
}
