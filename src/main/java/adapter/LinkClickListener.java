/*
 * Opens a link from a chat message in an external viewer when tapped. It builds an ACTION_VIEW
 * intent for the stored URL and starts it from the holder's action listener, cast to
 * ChatScrollFragment. If parsing or starting throws, for example when no app can handle the link,
 * the exception is dropped.
 */
package adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.chat.ui2.ChatScrollFragment;

public final class LinkClickListener implements View.OnClickListener {

    public final ChatMessageAdapter.MessageViewHolder holder;
    public final String url;

    public LinkClickListener(ChatMessageAdapter.MessageViewHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // The fragment comes from the holder, not from a host stored in this listener.
        Fragment fragment = (ChatScrollFragment) holder.getActionListener();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
