/*
 * Deletes every stored friend row on the database executor; the view model passed to the
 * constructor is not kept.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class ClearFriendsOperation extends DatabaseOperation<Void> {
    public ClearFriendsOperation(FriendsViewModel viewModel) {

    }

    @Override
    public Void execute() {
        AnonymousChatDataBase.getInstance().userDao().clearFriends();
        return null;
    }
}
