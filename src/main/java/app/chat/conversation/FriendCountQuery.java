/*
 * Database operation that returns the stored friends count; the observer passed to the constructor
 * is not kept.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class FriendCountQuery extends DatabaseOperation {

    public FriendCountQuery(FriendObserver friendObserver) {
    }

    @Override
    public Object execute() {
        return AnonymousChatDataBase.getInstance().userDao().getFriendsCount();
    }
}
