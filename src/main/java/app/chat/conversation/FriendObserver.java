/*
 * Paging boundary callback: once the last loaded friend is shown, it queries the stored friends
 * count through DatabaseExecutor, and FriendCountHandler then asks FriendsViewModel for that page.
 */
package app.chat.conversation;

import androidx.paging.PagedList;

import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.model.Friend;

public class FriendObserver extends PagedList.BoundaryCallback {

    public final FriendsViewModel viewModel;

    public FriendObserver(FriendsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onItemAtEndLoaded(Object item) {
        Friend friend = (Friend) item;
        DatabaseExecutor.execute(new FriendCountQuery(this), new FriendCountHandler(this));
    }
}
