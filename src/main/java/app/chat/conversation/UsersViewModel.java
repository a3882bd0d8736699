/*
 * View model that fetches available users with the given filter, one page at a time. loadUsers
 * sets LOADING, builds the request from the filter, records the call in calls and enqueues it. The
 * callback then caches the returned profile and clears or stores the user rows through database
 * tasks. It also publishes the top panel and finally sets SUCCESS or an error state.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;
import retrofit2.Call;
import app.model.LabeledValue;
import app.network.RetryCall;
import app.network.StateCallback;
import app.util.AppUtils;
import app.util3.UserUtils;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.TopPanel;
import dalvinex.anonymous.chat.backend.response.AvailableUsersResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.utils.UsersFilter;

import java.util.ArrayList;
import java.util.List;

public class UsersViewModel extends CancellableCallsViewModel {
    public MutableLiveData<ViewState> state = new MutableLiveData<>();
    public MutableLiveData<TopPanel> topPanel = new MutableLiveData<>();
    public UsersFilter filter;
    public boolean refreshing;

    public UsersViewModel() {
    }

    public final void loadUsers(UsersFilter filter, boolean newFilter, final int page) {
        state.setValue(new ViewState(ViewState.State.LOADING));
        // Only each country's value is sent, not its label.
        List<String> countries = new ArrayList<>();
        for(LabeledValue country : filter.getCountryValues()) {
            countries.add(country.getValue());
        }
        // Page size 20. newFilter is sent as 1 or 0, and a karma of 0 or less is sent as null.
        RetryCall<AvailableUsersResponse> call = new RetryCall<>(AppUtils.getApiService(
                ).getAvailableUsers(getApi().userId, getApi().password, 20,
                page, filter.getGenderValues(), filter.getStateValues(),
                        filter.getAvatarValues(), countries, filter.getAgeFrom(),
                filter.getAgeTo(), newFilter ? 1 : 0, filter.getKarma() > 0 ? filter.getKarma() : null)
        );
        calls.add(call);
        call.enqueue(new StateCallback<AvailableUsersResponse>(state){
            @Override
            public void onApiError(Call<AvailableUsersResponse> call, ApiError error) {
                // An outdated-app error gets its own error type so observers can tell it from
                // other server errors; a null error falls to the generic branch with a null
                // message.
                if(error != null && ApiError.TYPE.OLD_APP_VERSION.equals(error.getType())) {
                    state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_OLD_APP_VERSION,
                            error.getMessage()));
                } else {
                    state.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER,
                            error != null ? error.getMessage() : null));
                }
            }

            @Override
            public void onSuccess(Call<AvailableUsersResponse> call, AvailableUsersResponse response) {
                if(response.getUser() != null) {
                    UserUtils.cacheProfile(response.getUser());
                }
                // A zero count clears the stored users; otherwise this page is saved, with page 0
                // replacing older rows.
                if(response.getCount() == 0) {
                    DatabaseExecutor.execute(new ClearUsersOperation(UsersViewModel.this));
                } else {
                    DatabaseExecutor.execute(new SaveUsersOperation(UsersViewModel.this, page, response.getData()));
                }
                topPanel.postValue(response.getTopPanel());
                // Set after the database tasks are scheduled, with the top panel already posted.
                state.setValue(new ViewState(ViewState.State.SUCCESS));
            }
        });
    }
}
