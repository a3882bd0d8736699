/*
 * Paging boundary callback for the available-user list. When the last loaded item is reached, it
 * counts the stored users on the database executor and hands the count to CounterResponseHandler,
 * built with this observer.
 */
package app.chat.conversation;

import androidx.paging.PagedList;

import dalvinex.anonymous.chat.db.AvailableUser;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

public class UserCountObserver extends PagedList.BoundaryCallback<AvailableUser> {

    public final UsersViewModel viewModel;

    public UserCountObserver(UsersViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onItemAtEndLoaded(AvailableUser value) {
        DatabaseExecutor.execute(new GetUserCountOperation(this),
                new CounterResponseHandler(this));
    }
}
