/*
 * Opens the first image of a multi-image chat message when tapped. The message body holds
 * comma-separated URLs, and the entry at index 0 is passed to the host fragment's openImage. Any
 * failure, such as a null message or body, is caught and logged as an IllegalArgumentException
 * containing the raw body.
 */
package adapter;

import android.view.View;

import app.util.AppUtils;
import app.chat.ui2.ChatScrollFragment;
import app.util.LogUtils;

public final class FirstUrlClickListener implements View.OnClickListener {

    public final ChatMessageAdapter.MessageViewHolder holder;
    public final ChatMessageAdapter.MessageActionListener host;

    public FirstUrlClickListener(ChatMessageAdapter.MessageViewHolder holder, ChatMessageAdapter.MessageActionListener host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host != null) {
            try {
                // For "a,b,c" the URL is "a"; a body without a comma gives the whole body.
                String url = holder.message.getMessage().split(",")[0];
                ((ChatScrollFragment) host).openImage(url);
            } catch (Throwable e) {
                AppUtils.logException(new IllegalArgumentException(LogUtils.stringBuilder("Cannot parse urls: ")
                        .append(holder.message == null ? null : holder.message.getMessage()).toString()));
            }
        }
    }
}
