/*
 * Restores a users filter saved as JSON under "users_filter", normalizes it, and builds a paged
 * LiveData list of available users read from the local database. The constructor falls back to an
 * empty UsersFilter when nothing can be parsed. loadAvailableUsers hands that same filter object
 * to the repository and starts its first load. It then wraps the users table in a PagedList whose
 * boundary callback is bound to that repository.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.AvailableUser;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.UsersFilter;

import com.google.gson.Gson;

import app.chat.conversation.UserCountObserver;
import app.chat.conversation.UsersViewModel;
import app.chat.conversation.ViewState;
import app.model.Gender;
import app.model.LabeledValue;
import app.util3.CountriesManager;

public class AvailableUsersViewModel extends ViewModel {
    public boolean refreshing;
    public UsersViewModel repository = new UsersViewModel();
    public LiveData<ViewState> state;
    public LiveData<PagedList<AvailableUser>> availableUsers;
    /**
     * Shared with the repository by reference in loadAvailableUsers, so later edits to this filter
     * are seen there too.
     */
    public UsersFilter filter;

    public AvailableUsersViewModel() {
        this.refreshing = false;
        String userJson = AppGlobals.getStringPref("users_filter");
        UsersFilter usersFilter = new Gson().fromJson(userJson, UsersFilter.class);
        // Gson yields null when the stored JSON is absent, which sends the code to a fresh default
        // filter.
        if (usersFilter != null) {
            this.filter = usersFilter;
            // The "other" gender is dropped from a saved selection; an empty selection is left as
            // it is.
            if (!usersFilter.getGenderValues().isEmpty()) {
                this.filter.getGenderValues().remove(Gender.other);
            }
            // A state selection needs the US among the countries
            if (!this.filter.getStateValues().isEmpty()) {
                boolean usFound = false;
                for (LabeledValue labeledValue : this.filter.getCountryValues()) {
                    if ("US".equals(labeledValue.getValue())) {
                        usFound = true;
                    }
                }
                // With states chosen but no country whose value is "US", the default country is
                // appended; an existing "US" entry leaves the list unchanged.
                if (!usFound) {
                    this.filter.addCountryValue(CountriesManager.defaultCountry());
                }
            }
        } else {
            this.filter = new UsersFilter();
        }
    }

    public void loadAvailableUsers(boolean setFilter, boolean refresh) {
        this.refreshing = refresh;
        UsersFilter filterCopy = filter;
        // setValue dispatches at once and must run on the main thread, so this method has to be
        // called there.
        repository.state.setValue(new ViewState(ViewState.State.SUCCESS));
        repository.filter = filterCopy;
        // The repository's refreshing flag takes setFilter, which is also passed to loadUsers
        // together with a start of 0.
        repository.refreshing = setFilter;
        repository.loadUsers(filterCopy, setFilter, 0);
        // Pages of 20 with an initial hint of 60, so the first load fills three pages. The next
        // page is asked for once the user is within 20 rows of the loaded end, and the unbounded
        // max size keeps loaded pages from being dropped.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(20)
                .setEnablePlaceholders(true).setInitialLoadSizeHint(60).setMaxSize(Integer.MAX_VALUE).build();
        DataSource.Factory<Integer, AvailableUser> usersFactory = AnonymousChatDataBase.getInstance().userDao()
                .getAllAvailableUsers();
        // Paged list over the local users table, with the repository loading further pages. The
        // builder fails at once without a factory.
        availableUsers = new LivePagedListBuilder<>(usersFactory, config)
                .setBoundaryCallback(new UserCountObserver(repository)).build();
    }
}
