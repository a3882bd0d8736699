/*
 * Opens the second image of a multi-image chat message when tapped. The message body holds
 * comma-separated URLs, and the entry at index 1 is passed to the host fragment's openImage. Any
 * failure is caught and logged as an IllegalArgumentException containing the raw body.
 */
package adapter;

import android.view.View;

import app.util.AppUtils;
import app.chat.ui2.ChatScrollFragment;
import app.util.LogUtils;

public final class SecondUrlClickListener implements View.OnClickListener {

    public final ChatMessageAdapter.MessageViewHolder holder;
    public final ChatMessageAdapter.MessageActionListener host;

    public SecondUrlClickListener(ChatMessageAdapter.MessageViewHolder holder, ChatMessageAdapter.MessageActionListener host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host != null) {
            try {
                // For "a,b" the URL is "b"; a body with no comma throws
                // ArrayIndexOutOfBoundsException, which the catch logs.
                String url = holder.message.getMessage().split(",")[1];
                ((ChatScrollFragment) host).openImage(url);
            } catch (Throwable e) {
                AppUtils.logException(new IllegalArgumentException(LogUtils.stringBuilder("Cannot parse urls: ")
                        .append(holder.message == null ? null : holder.message.getMessage()).toString()));
            }
        }
    }
}
