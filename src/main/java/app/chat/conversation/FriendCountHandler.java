/*
 * Takes the friend count that FriendCountQuery returns and asks FriendsViewModel to load the
 * server page with that number.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.ResponseHandler;

public final class FriendCountHandler implements ResponseHandler {
    public final FriendObserver owner;

    public FriendCountHandler(FriendObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void handleResponse(Object obj) {
        owner.viewModel.loadPage((Integer) obj);
    }
}
