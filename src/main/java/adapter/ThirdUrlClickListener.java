/*
 * Opens the third image of a multi-image chat message when tapped. The message body holds
 * comma-separated URLs, and the entry at index 2 is passed to the host fragment's openImage. Any
 * failure is caught and logged as an IllegalArgumentException containing the raw body.
 */
package adapter;

import android.view.View;

import app.util.AppUtils;
import app.chat.ui2.ChatScrollFragment;
import app.util.LogUtils;

public final class ThirdUrlClickListener implements View.OnClickListener {

    public final ChatMessageAdapter.MessageViewHolder holder;
    public final ChatMessageAdapter.MessageActionListener host;

    public ThirdUrlClickListener(ChatMessageAdapter.MessageViewHolder holder, ChatMessageAdapter.MessageActionListener host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host != null) {
            try {
                // For "a,b,c" the URL is "c"; a body with fewer than three entries throws, and the
                // catch logs it.
                String url = holder.message.getMessage().split(",")[2];
                ((ChatScrollFragment) host).openImage(url);
            } catch (Throwable e) {
                AppUtils.logException(new IllegalArgumentException(LogUtils.stringBuilder("Cannot parse urls: ")
                        .append(holder.message == null ? null : holder.message.getMessage()).toString()));
            }
        }
    }
}
