/*
 * Stores one page of friend profiles from the server, giving each friend an order index that
 * continues from the page offset. The first page, at offset 0, replaces the stored friend list;
 * later pages are added to it.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.db.model.Friend;

import java.util.ArrayList;
import java.util.List;

public class FriendSyncOperation extends DatabaseOperation<Void> {
    public final int offset;
    public final List<Profile> profiles;

    public FriendSyncOperation(FriendsViewModel viewModel, int offset, List<Profile> profiles) {
        this.offset = offset;
        this.profiles = profiles;
    }

    @Override
    public Void execute() {
        List<Friend> friends = new ArrayList<>();

        //friends of the current page get consecutive order indexes after the offset
        int orderIndex = offset + 1;
        // Example: offset 20 with three profiles gives order indexes 21, 22 and 23; offset 0
        // starts at 1.
        for (Profile profile : profiles) {
            Friend friend = Friend.convert(profile);
            friend.setOrderIndex(orderIndex);
            friends.add(friend);
            orderIndex++;
        }
        if (offset == 0) {
            AnonymousChatDataBase.getInstance().userDao().insertFriendsAndDeleteOld(friends);

        } else {
            // insertFriends takes an array, so the list is copied into one of matching size.
            Friend[] friendsArray = new Friend[friends.size()];
            friendsArray = friends.toArray(friendsArray);
            AnonymousChatDataBase.getInstance().userDao().insertFriends(friendsArray);
        }

        return null;
    }
}
