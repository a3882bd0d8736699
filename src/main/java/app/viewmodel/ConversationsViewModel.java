/*
 * Starts a conversation sync through the contacts repository and exposes the locally stored
 * conversations as LiveData; refreshing records whether the last load was a refresh.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseExecutor;

import app.chat.conversation.ContactsViewModel;
import app.chat.conversation.LastMessageIdQuery;
import app.chat.conversation.LastSyncHandler;
import app.chat.conversation.ViewState;

import java.util.ArrayList;
import java.util.List;

public class ConversationsViewModel extends ViewModel {
    public boolean refreshing;
    public ContactsViewModel repository = new ContactsViewModel();
    public LiveData<List<ConversationModel>> conversations;
    public LiveData<ViewState> status;

    public ConversationsViewModel() {
        new ArrayList<>();
        new MutableLiveData<>();
        this.refreshing = false;
    }

    @Override // androidx.lifecycle.ViewModel
    public void onCleared() {
    }

    public void loadConversations(boolean refresh) {
        this.refreshing = refresh;
        // LOADING is set synchronously before the database task is queued, so the UI shows
        // progress first; setValue needs the main thread.
        repository.state.setValue(new ViewState(ViewState.State.LOADING));
        // The LastMessageIdQuery and the LastSyncHandler are both bound to the same repository
        // instance.
        DatabaseExecutor.execute(new LastMessageIdQuery(repository), new LastSyncHandler(repository));
        // Reassigned on every call, so observers must attach to conversations after loading.
        conversations = AnonymousChatDataBase.getInstance().conversationDao().load();
    }
}
