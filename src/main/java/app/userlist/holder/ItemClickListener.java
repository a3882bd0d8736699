/*
 * Reports a click on the whole row as a selection of the holder's current user, through a listener
 * fixed when this object is built.
 */
package app.userlist.holder;

import adapter.UserActionListener;

public final class ItemClickListener implements android.view.View.OnClickListener {
    public final UserViewHolder holder;
    public final UserActionListener listener;

    @Override
    public final void onClick(android.view.View object) {
        UserViewHolder userHolder = holder;
        // Only the holder is read at click time, so the user reported is whichever one is bound
        // when the click happens.
        if (listener != null) {
            listener.onUserSelected(userHolder.user);
        }
    }

    public ItemClickListener(UserViewHolder holder, UserActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }
}
