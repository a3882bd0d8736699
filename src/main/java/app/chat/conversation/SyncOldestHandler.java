/*
 * Starts the older-messages chain from a stored ConversationModel. It goes from SyncOldestHandler
 * to OldestMessageIdOperation, then OlderMessagesResponseHandler, then ConversationOlderCallback.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.ResponseHandler;

public class SyncOldestHandler implements ResponseHandler {
    public final ChatMessageViewModel owner;
    public final String roomId;

    public SyncOldestHandler(ChatMessageViewModel owner, String roomId) {
        this.owner = owner;
        this.roomId = roomId;
    }

    @Override
    public void handleResponse(Object data) {
        ConversationModel conversation = (ConversationModel) data;
        // A missing conversation is treated like one whose oldest messages are not yet synced.
        // Once they are synced, no request is made and SUCCESS_OLDER is set directly.
        if (conversation == null || !conversation.isSyncedOldestMessages()) {
            owner.state.setValue(new ViewState(ViewState.State.LOADING_OLDER));
            DatabaseExecutor.execute(new OldestMessageIdOperation(this), new OlderMessagesResponseHandler(SyncOldestHandler.this));
        } else {
            owner.state.setValue(new ViewState(ViewState.State.SUCCESS_OLDER));
        }
    }
}
