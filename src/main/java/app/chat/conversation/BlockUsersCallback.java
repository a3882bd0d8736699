/*
 * Handles the server's reply to a request that returns a list of profiles. On success, it
 * schedules a database task that stores each profile's nickname as a BlockedUser row, then reports
 * SUCCESS through the view model's events LiveData. On an API error, it reports ERROR_SERVER with
 * the server's message on that same events LiveData. The state LiveData given to the constructor
 * goes only to StateCallback; this class's own results go to viewModel.events.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;
import retrofit2.Call;
import app.network.StateCallback;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.BlockedUser;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class BlockUsersCallback extends StateCallback<ACResponse<List<Profile>>> {
    public final UserBlockViewModel viewModel;

    public BlockUsersCallback(UserBlockViewModel viewModel, MutableLiveData<ViewState> state) {
        super(state);
        this.viewModel = viewModel;
    }

    @Override
    public void onApiError(Call<ACResponse<List<Profile>>> call, ApiError error) {
        viewModel.events.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER,
                error.getMessage()));
    }

    @Override
    public void onSuccess(Call<ACResponse<List<Profile>>> call, ACResponse<List<Profile>> response) {
        // A missing or empty list skips the database write, but success is still reported below.
        if (response.getData() != null && response.getData().size() > 0) {
            DatabaseExecutor.execute(new DatabaseOperation<Void>() {

                @Override
                public Void execute() {
                    List<BlockedUser> list = new ArrayList<>();
                    // Only the nickname is copied from each profile, and every other profile field
                    // is dropped.
                    for(Profile user : response.getData()) {
                        BlockedUser blockedUser = new BlockedUser();
                        blockedUser.setNickname(user.getNickname());
                        list.add(blockedUser);
                    }
                    // The DAO insert takes an array, so the collected rows are converted in a
                    // single step.
                    BlockedUser[] array = list.toArray(new BlockedUser[] {});
                    AnonymousChatDataBase.getInstance().blockedNumberDao().insertBlockedUser(array);
                    return null;
                }

            });
        }
        viewModel.events.setValue(new ViewState(ViewState.State.SUCCESS));
    }

}
