/*
 * Data-access contract for stored chat messages, implemented by MessageDao_Impl. It covers a live
 * query per conversation, the smallest and largest synced server ids, inserts, updates, deletes
 * and bulk status changes.
 */
package dalvinex.anonymous.chat.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface MessageDao {

    LiveData<List<MessageModel>> findConversation(String withUsername);

    MessageModel findById(long id);

    long getNewestMessageId(String target);

    long getOldestMessageId(String target);

    long insertMessage(MessageModel messages);

    void insertMessages(List<MessageModel> messages);

    void update(MessageModel message);

    void deleteMessagesByConversation(String target);

    void deleteMessageById(long id);

    void unlockContent();

    void markSeen(String target, long messageId);
}
