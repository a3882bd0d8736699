/*
 * Database task that returns the number of stored users from the user DAO. UserCountObserver
 * schedules it, and the constructor argument is unused.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class GetUserCountOperation extends DatabaseOperation<Integer> {

    public GetUserCountOperation(UserCountObserver handler) {
    }

    public Integer execute() {
        return AnonymousChatDataBase.getInstance().userDao().getCount();
    }

}
