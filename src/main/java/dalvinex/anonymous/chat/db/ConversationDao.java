/*
 * Declares conversation storage: observable and direct lookups by target, a list of deleted
 * conversations, the newest stored message id, list and varargs inserts, update, deletion by
 * target, unlockContent and a blocked-numbers update.
 */
package dalvinex.anonymous.chat.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ConversationDao {

    LiveData<List<ConversationModel>> load();

    void unlockContent();

    LiveData<ConversationModel> findByTargetLive(String target);

    ConversationModel findByTarget(String target);

    List<ConversationModel> findAllDeletedConversations();

    long getLastMessageId();

    void insert(List<ConversationModel> conversationModel);

    void insert(ConversationModel... conversationModel);

    void update(ConversationModel conversationModel);

    void deleteConversation(String target);

    void updateBlockedNumbers(String... numbers);
}
