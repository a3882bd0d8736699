/*
 * Loads a chat room's messages through the room repository and exposes the stored ones through a
 * mediator held by that repository; roomId must be set before loading.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoomMessage;

import app.chat.conversation.ChatRoomViewModel;
import app.chat.conversation.PendingMessagesObserver;
import app.chat.conversation.ViewState;

import java.util.List;

public class RoomMessagesViewModel extends ViewModel {
    public boolean refreshing;
    public ChatRoomViewModel repository = new ChatRoomViewModel();
    public int roomId;
    public LiveData<List<ChatRoomMessage>> messages;
    public MutableLiveData<ViewState> status;

    public RoomMessagesViewModel() {
        this.refreshing = false;
    }

    public void loadRoomMessages(boolean refresh) {
        this.refreshing = refresh;
        // Searches the room with no filter and with filtering turned off.
        repository.searchRooms(roomId, null, false);
        // The mediator is created once and fed from the room's messages in the database
        if (repository.messages == null) {
            // Bound to the roomId of the first call; a later call with another roomId reuses this
            // source.
            repository.messages = new MediatorLiveData<>();
            repository.messages.addSource(AnonymousChatDataBase.getInstance().chatRoomMessageDao().getRoomMessages(roomId),
                    new PendingMessagesObserver(repository));
        }
        // Points at the same mediator on every call after the first, so observers stay attached.
        messages = repository.messages;
    }
}
