/*
 * Asks the chat-room repository to load rooms and exposes the rooms stored in the local database
 * as LiveData, recording whether the load was a refresh.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoom;

import app.chat.conversation.ChatRoomViewModel;
import app.chat.conversation.ViewState;

import java.util.List;

public class ChatRoomsViewModel extends ViewModel {
    public boolean refreshing;
    public ChatRoomViewModel repository = new ChatRoomViewModel();
    public MutableLiveData<ViewState> status;
    public LiveData<List<ChatRoom>> chatRooms;

    public void loadChatRooms(boolean refresh) {
        this.refreshing = refresh;
        repository.loadRooms();
        // Reassigned on every call, so observers must attach after loadChatRooms.
        chatRooms = AnonymousChatDataBase.getInstance().chatRoomDao().getAllChatRooms();
    }
}
