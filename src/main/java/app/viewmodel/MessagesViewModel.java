/*
 * Backs a conversation screen. loadMessages queues a GetNewestMessageIdOperation with a
 * ConversationLoader and exposes the conversation's stored messages through a mediator kept on the
 * message repository. Each of the three action methods sends one friend-request API call for
 * conversationId, using roomRepository's credentials, and hands the result to a callback bound to
 * that repository and id. conversationId must be set before any method is called.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.AppUtils;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.MessageModel;

import app.chat.conversation.ChatMessageViewModel;
import app.chat.conversation.ContactsViewModel;
import app.chat.conversation.ConversationLoader;
import app.chat.conversation.FriendRemovalCallback;
import app.chat.conversation.FriendsViewModel;
import app.chat.conversation.GetNewestMessageIdOperation;
import app.chat.conversation.MessageListObserver2;
import app.chat.conversation.FriendRequestCallback;
import app.chat.conversation.FriendAcceptCallback;
import app.chat.conversation.UserBlockViewModel;
import app.chat.conversation.UsersViewModel;
import app.chat.conversation.ViewState;

import java.util.List;

public class MessagesViewModel extends ViewModel {
    public ChatMessageViewModel messageRepository = new ChatMessageViewModel();
    public ContactsViewModel conversationRepository = new ContactsViewModel();
    public UserBlockViewModel userRepository = new UserBlockViewModel();
    public UsersViewModel friendRepository = new UsersViewModel();
    public FriendsViewModel roomRepository = new FriendsViewModel();
    public LiveData<List<MessageModel>> messages;
    public MutableLiveData<ViewState> sendStatus;
    public MutableLiveData<ViewState> deleteStatus;
    public MutableLiveData<ViewState> status;
    public String conversationId;
    /**
     * Passed to ConversationLoader on each load.
     */
    public boolean includeAll = false;

    public void reportMessage() {
        // Sends acceptFriendRequest for conversationId; FriendAcceptCallback receives the outcome.
        AppUtils.getApiService().acceptFriendRequest(roomRepository.getApi().userId,
                roomRepository.getApi().password, conversationId)
                .enqueue(new FriendAcceptCallback(roomRepository, conversationId));
    }

    public void loadMessages(boolean refresh) {
        messageRepository.state.setValue(new ViewState(ViewState.State.LOADING));
        DatabaseExecutor.execute(new GetNewestMessageIdOperation(messageRepository, conversationId),
                new ConversationLoader(messageRepository, conversationId, includeAll));
        // The mediator is created once and fed from the conversation in the database
        if (messageRepository.messages == null) {
            // The source is bound to the conversationId of the first call. Later calls reuse this
            // mediator even if conversationId has changed, and never add a second source.
            messageRepository.messages = new MediatorLiveData<>();
            messageRepository.messages.addSource(AnonymousChatDataBase.getInstance().messageDao().findConversation(conversationId),
                    new MessageListObserver2(messageRepository));
        }
        // After the first call, messages always points at the same mediator, so existing observers
        // stay attached.
        messages = messageRepository.messages;
    }

    public void deleteMessage() {
        // Sends rejectFriendRequest for conversationId, with FriendRemovalCallback handling the
        // result.
        AppUtils.getApiService().rejectFriendRequest(roomRepository.getApi().userId,
                roomRepository.getApi().password, conversationId)
                .enqueue(new FriendRemovalCallback(roomRepository, conversationId));
    }

    public void pinMessage() {
        // Sends sendFriendRequest for conversationId, with FriendRequestCallback handling the
        // result.
        AppUtils.getApiService().sendFriendRequest(roomRepository.getApi().userId,
                roomRepository.getApi().password, conversationId)
                .enqueue(new FriendRequestCallback(roomRepository, conversationId));
    }
}
