package app.viewmodel;

import androidx.lifecycle.LiveData;

import d.s.d0;
import d.s.s;
import d.s.u;

import app.util.AppUtils;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.MessageModel;

import app.chat.conversation.ChatMessageViewModel;
import app.chat.conversation.ContactsViewModel;
import app.chat.conversation.ConversationLoader;
import app.chat.conversation.DeleteMessageCallback;
import app.chat.conversation.FriendsRepository;
import app.chat.conversation.GetNewestMessageIdOperation;
import app.chat.conversation.MessageListObserver2;
import app.chat.conversation.PinMessageCallback;
import app.chat.conversation.ReportMessageCallback;
import app.chat.conversation.UserBlockViewModel;
import app.chat.conversation.UsersViewModel;
import app.chat.conversation.ViewState;

import java.util.List;

/**
 * Reports, deletes, pins and loads all act on conversationId, so it must be set before any method
 * runs.
 */
public class MessagesViewModel extends d0 {
    public ChatMessageViewModel messageRepository = new ChatMessageViewModel();
    public ContactsViewModel conversationRepository = new ContactsViewModel();
    public UserBlockViewModel userRepository = new UserBlockViewModel();
    public UsersViewModel friendRepository = new UsersViewModel();
    public FriendsRepository roomRepository = new FriendsRepository();
    public LiveData<List<MessageModel>> messages;
    public u<ViewState> sendStatus;
    public u<ViewState> deleteStatus;
    public u<ViewState> status;
    public String conversationId;
    public boolean includeAll = false;

    /**
     * The callback gets the same conversationId that the request used.
     */
    public void reportMessage() {
        AppUtils.getApiService().reportMessage(roomRepository.getCredentials().userId,
                roomRepository.getCredentials().userId, conversationId)
                .H(new ReportMessageCallback(roomRepository, conversationId));
    }

    /**
     * refresh is not read here. includeAll is passed to the loader as it stands at call time.
     */
    public void loadMessages(boolean refresh) {
        messageRepository.status.l(new ViewState(ViewState.State.LOADING));
        DatabaseExecutor.execute(new GetNewestMessageIdOperation(messageRepository, conversationId),
                new ConversationLoader(messageRepository, conversationId, includeAll));
        // The mediator is created once and fed from the conversation in the database
        if (messageRepository.messages == null) {
            messageRepository.messages = new s<>();
            messageRepository.messages.m(AnonymousChatDataBase.getInstance().messageDao().findConversation(conversationId),
                    new MessageListObserver2(messageRepository));
        }
        // After the first call the same source is returned, so a later conversationId change does
        // not re-point the database query.
        messages = messageRepository.messages;
    }

    /**
     * The callback gets the conversationId the delete was sent for.
     */
    public void deleteMessage() {
        AppUtils.getApiService().deleteMessage(roomRepository.getCredentials().userId,
                roomRepository.getCredentials().userId, conversationId)
                .H(new DeleteMessageCallback(roomRepository, conversationId));
    }

    /**
     * The callback gets the conversationId the pin was sent for.
     */
    public void pinMessage() {
        AppUtils.getApiService().pinMessage(roomRepository.getCredentials().userId,
                roomRepository.getCredentials().userId, conversationId)
                .H(new PinMessageCallback(roomRepository, conversationId));
    }
}
