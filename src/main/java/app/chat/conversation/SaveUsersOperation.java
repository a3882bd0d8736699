/*
 * Converts a page of server profiles to AvailableUser rows with an order index and writes them to
 * the user DAO. The first page replaces old rows, and later pages are added.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.AvailableUser;
import dalvinex.anonymous.chat.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class SaveUsersOperation extends DatabaseOperation<Void> {
    public final int page;
    public final List<Profile> profiles;

    public SaveUsersOperation(UsersViewModel usersViewModel, int page, List<Profile> profiles) {
        this.page = page;
        this.profiles = profiles;
    }

    public Void execute() {
        List<AvailableUser> availableUsers = new ArrayList<>();
        // The index starts at page + 1 and rises by one per profile: page 0 with 3 profiles gives
        // 1, 2, 3; page 2 with 20 profiles gives 3 to 22.
        int orderIndex = page + 1;
        for (Profile profile : profiles) {
            AvailableUser user = AvailableUser.convert(profile);
            user.setOrderIndex(orderIndex++);
            availableUsers.add(user);
        }
        // Page 0 goes through insertUsersAndDeleteOld, while other pages only insert.
        if (page == 0) {
            AnonymousChatDataBase.getInstance().userDao().insertUsersAndDeleteOld(
                    availableUsers);
        } else {
            AnonymousChatDataBase.getInstance().userDao().insertAvailableUsers(
                    availableUsers.toArray(new AvailableUser[availableUsers.size()]));
        }
        return null;
    }
}
