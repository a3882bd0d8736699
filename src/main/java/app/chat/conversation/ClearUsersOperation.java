/*
 * Database task that calls the user DAO's clearAvailableUsers. UsersViewModel schedules it when
 * the server reports zero users, and the constructor argument is ignored.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;

public class ClearUsersOperation extends DatabaseOperation<Void> {

    public ClearUsersOperation(UsersViewModel usersViewModel) {
    }
    
    public Void execute() {
        AnonymousChatDataBase.getInstance().userDao().clearAvailableUsers();
        return null;
    }
}
