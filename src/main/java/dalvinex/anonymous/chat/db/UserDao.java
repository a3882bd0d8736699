/*
 * Declares the user queries and writes: a user looked up by conversation target, a paged list of
 * available users, and a paged list of friends. The two concrete helpers replace a whole table by
 * clearing it and then inserting a fresh list.
 */
package dalvinex.anonymous.chat.db;

import androidx.lifecycle.LiveData;

import androidx.paging.DataSource;

import dalvinex.anonymous.chat.db.model.Friend;

import java.util.List;

/**
 * Users DAO
 */
public abstract class UserDao {
    public abstract LiveData<User> findConversationUserByTarget(String target);

    public abstract ConversationUser findConversationUser(String target);

    public abstract DataSource.Factory<Integer, AvailableUser> getAllAvailableUsers();

    public abstract void clearAvailableUsers();

    /**
     * Clears first and then inserts, so the table ends up holding exactly the given list; an empty
     * list leaves it empty.
     */
    public void insertUsersAndDeleteOld(List<AvailableUser> data) {
        clearAvailableUsers();
        insertAvailableUsers(data.toArray(new AvailableUser[0]));
    }

    public abstract void insertAvailableUsers(AvailableUser... users);

    public abstract void insertConversationUsers(ConversationUser... users);

    public abstract int getCount();

    public abstract DataSource.Factory<Integer, Friend> getFriends();

    public abstract int getFriendsCount();

    public abstract void clearFriends();

    public abstract void insertFriends(Friend... data);

    public abstract void updateConversationUser(ConversationUser user);

    /**
     * Same clear-then-insert order as for available users, so the new friends are not wiped by the
     * delete.
     */
    public void insertFriendsAndDeleteOld(List<Friend> data) {
        clearFriends();
        insertFriends(data.toArray(new Friend[0]));
    }
}
