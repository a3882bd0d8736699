/*
 * Declares blacklist storage: observe all blocked users, insert several at once, delete by
 * nickname.
 */
package dalvinex.anonymous.chat.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BlockedUserDao {

    LiveData<List<BlockedUser>> getAllBlockedUsers();

    void insertBlockedUser(BlockedUser... blockedUsers);

    void deleteBlockedUser(String nickname);
}
