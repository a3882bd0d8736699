package app.viewmodel;

import androidx.lifecycle.LiveData;

import d.s.d0;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.AvailableUser;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.UsersFilter;

import e.d.e.k_2;

import app.chat.conversation.UserCountObserver;
import app.chat.conversation.UsersViewModel;
import app.chat.conversation.ViewState;
import app.model.Gender;
import app.model.LabeledValue;
import app.util3.CountriesManager;

import java.util.concurrent.Executor;

public class AvailableUsersViewModel extends d0 {
    public boolean refreshing;
    public UsersViewModel repository = new UsersViewModel();
    public LiveData<ViewState> status;
    public LiveData<d.v.h_2<AvailableUser>> availableUsers;
    public UsersFilter filter;

    public AvailableUsersViewModel() {
        this.refreshing = false;
        // Same rules as the selfies filter, but the JSON is kept under "users_filter". With no
        // parsed result, an empty UsersFilter is used.
        String userJson = AppGlobals.getStringPref("users_filter");
        UsersFilter usersFilter = new k_2().c(userJson, UsersFilter.class);
        if (usersFilter != null) {
            this.filter = usersFilter;
            if (!usersFilter.getGenderValues().isEmpty()) {
                // Gender.other is always dropped from a non-empty gender selection.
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
                if (!usFound) {
                    // The default country is added only when no entry has the value "US".
                    this.filter.addCountryValue(CountriesManager.defaultCountry());
                }
            }
        } else {
            this.filter = new UsersFilter();
        }
    }

    /**
     * refresh is only stored. Status is set to SUCCESS, not LOADING. availableUsers is replaced on
     * every call.
     */
    public void loadAvailableUsers(boolean setFilter, boolean refresh) {
        this.refreshing = refresh;
        // This is the same object as filter, so the repository and this view model share one
        // filter.
        UsersFilter filterCopy = filter;
        repository.status.l(new ViewState(ViewState.State.SUCCESS));
        repository.filter = filterCopy;
        repository.applyFilter = setFilter;
        // Page 0 is loaded with the given filter and flag. Both are also stored on the repository.
        repository.loadUsers(filterCopy, setFilter, 0);
        d.v.h_2.e_2 config = new d.v.h_2.e_2(20, 20, true, 60, Integer.MAX_VALUE);
        d.v.e_2.b_2<Integer, AvailableUser> usersFactory = AnonymousChatDataBase.getInstance().userDao()
                .getAllAvailableUsers();
        // The list cannot be built without a factory, so a missing one fails here at once.
        if (usersFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // Paged list over the local users table, with the repository loading further pages
        Executor notifyExecutor = d.c.a.a.a.b;
        Executor fetchExecutor = d.c.a.a.a.c;
        availableUsers = new d.v.f_2(fetchExecutor, null, usersFactory, config, notifyExecutor, fetchExecutor,
                new UserCountObserver(repository)).b;
    }
}
