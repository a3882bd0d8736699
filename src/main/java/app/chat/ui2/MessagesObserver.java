/*
 * Applies each emitted message list to the chat screen. It shows or hides the list, feeds the
 * adapter, and recomputes values from the messages. Incoming messages are counted into
 * permissionLevel, and image URLs are collected from image messages that are not hidden. When the
 * message id of the last incoming message changes, it is reported through markSeen. Finally the
 * method decides whether to scroll to the end or to offer the new-messages button.
 */
package app.chat.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.network.RetryCall;
import app.util.AppUtils;
import dalvinex.anonymous.chat.db.MessageModel;
import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.List;

public final class MessagesObserver implements Observer {
    public final ChatScrollFragment fragment;

    public MessagesObserver(ChatScrollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        List<MessageModel> messages = (List<MessageModel>) value;
        // This is captured before the adapter is replaced, so the end of the method can tell
        // whether a new message arrived; -1 marks an empty adapter.
        long lastMessageId = fragment.messageAdapter.getItemCount() > 0 ? fragment.messageAdapter.messages.get(fragment.messageAdapter.getItemCount() - 1).getId() : -1L;

        // The counters and URL list are rebuilt from scratch on every emission, so they never
        // carry values over from an earlier list.
        fragment.permissionLevel = 0;
        long lastMessageTime = 0L;
        fragment.imageUrls.clear();

        if (messages != null && !messages.isEmpty()) {
            fragment.conversationList.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);

            fragment.messageAdapter.setMessages(messages);
            // Once there are messages, the preference keyed by the target user is removed and
            // committed right away.
            AppGlobals.getPrefs().edit().remove(ChatScrollFragment.targetUser).commit();

            for (MessageModel message : messages) {
                if ("incoming".equalsIgnoreCase(message.getDirection())) {
                    // Every incoming message adds one. For example, three incoming messages among
                    // five give a permissionLevel of 3, and lastMessageTime ends on the message id
                    // of the last of those three.
                    ++fragment.permissionLevel;
                    lastMessageTime = message.getMessageId();
                }

                if ("image".equals(message.getType()) && !"hidden".equals(message.getStatus()))
                    fragment.imageUrls.add(message.getMessage());

                if ("images".equals(message.getType()) && !"hidden".equals(message.getStatus())) {
                    // An "images" message carries a comma-separated string, and each part becomes
                    // its own URL.
                    for (String url : message.getMessage().split(","))
                        fragment.imageUrls.add(url);
                }
            }

            // markSeen is sent only when the value differs from the previous emission, so
            // re-emitting the same list sends nothing.
            if (fragment.lastMessageTime != lastMessageTime) {
                fragment.lastMessageTime = lastMessageTime;
                CredentialsManager manager = CredentialsManager.getInstance();
                Credentials credentials = manager.getCredentials();

                RetryCall call
                        = new RetryCall<>(AppUtils.getApiService().markSeen(credentials.userId, credentials.password, ChatScrollFragment.targetUser, lastMessageTime));
                call.enqueue(new ResponseCallback(fragment));
            }
        }
        else {
            fragment.messageAdapter.setMessages((List) null);
            fragment.conversationList.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
        }

        // Scrolling is considered only when the adapter was empty before or the newest message id
        // changed; for example, a reload with the same newest message leaves the position alone.
        if (fragment.messageAdapter != null && fragment.messageAdapter.getItemCount() > 0
                && (lastMessageId == -1L || lastMessageId != messages.get(messages.size() -1).getId()))
        {
            if (fragment.autoScroll) {
                fragment.layoutManager.scrollToPosition(fragment.conversationList.getAdapter().getItemCount() - 1);
            } else {
                // With auto-scroll off, a new incoming message shows the button instead of moving
                // the view, while a new outgoing one still scrolls to the end.
                if ("incoming".equalsIgnoreCase(messages.get(messages.size() - 1).getDirection())) {
                    if (fragment.scrollToBottomFragment != null) {
                        fragment.scrollToBottomFragment.showNewMessagesButton();
                    }
                } else {
                    fragment.layoutManager.scrollToPosition(fragment.conversationList.getAdapter().getItemCount() - 1);
                }
            }
        }
    }
}
