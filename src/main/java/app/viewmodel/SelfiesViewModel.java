/*
 * Restores the filter saved under "selfies_filter" and normalizes it the same way
 * AvailableUsersViewModel treats its filter. loadRoomImages uses that filter to load a room's
 * image messages. It shares the filter with the repository and asks the repository to search the
 * room. It then exposes the room's stored image messages through a mediator kept on the
 * repository.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.UsersFilter;

import com.google.gson.Gson;

import app.chat.conversation.ChatRoomViewModel;
import app.chat.conversation.MessageListObserver;
import app.chat.conversation.ViewState;
import app.model.Gender;
import app.model.LabeledValue;
import app.util3.CountriesManager;

import java.util.List;

public class SelfiesViewModel extends ViewModel {
    public ChatRoomViewModel repository = new ChatRoomViewModel();
    public MutableLiveData<ViewState> status;
    public int roomId;
    public LiveData<List<ChatRoomMessage>> messages;
    public UsersFilter filter;
    /**
     * Passed to searchRooms together with the filter.
     */
    public boolean withFilter;
    public boolean refreshing = false;

    public SelfiesViewModel() {
        String userJson = AppGlobals.getStringPref("selfies_filter");
        UsersFilter usersFilter = new Gson().fromJson(userJson, UsersFilter.class);
        // A null result from Gson, as for absent JSON, falls back to an empty default filter.
        if (usersFilter != null) {
            filter = usersFilter;
            // A saved "other" gender is removed from a non-empty gender selection.
            if (!usersFilter.getGenderValues().isEmpty()) {
                filter.getGenderValues().remove(Gender.other);
            }
            // A state selection needs the US among the countries
            if (!filter.getStateValues().isEmpty()) {
                boolean usFound = false;
                for (LabeledValue labeledValue : filter.getCountryValues()) {
                    if ("US".equals(labeledValue.getValue())) {
                        usFound = true;
                    }
                }
                // With states selected and no country valued "US", the default country is added
                // once.
                if (!usFound) {
                    filter.addCountryValue(CountriesManager.defaultCountry());
                }
            }
        } else {
            filter = new UsersFilter();
        }
    }

    public void loadRoomImages(boolean refresh) {
        this.refreshing = refresh;
        // The repository holds the same filter object, so later edits to filter reach it.
        repository.usersFilter = filter;
        repository.searchRooms(roomId, filter, withFilter);
        // The mediator is created once and fed from the room's image messages in the database
        if (repository.messages == null) {
            // Bound to the roomId of the first call; later calls reuse it and keep messages
            // pointing at the same mediator.
            repository.messages = new MediatorLiveData<>();
            repository.messages.addSource(AnonymousChatDataBase.getInstance().chatRoomMessageDao().getRoomImageMessages(roomId),
                    new MessageListObserver(repository));
        }
        messages = repository.messages;
    }
}
