/*
 * Binds chat room messages to selfie rows, each showing the image at the message's path plus a
 * send-status indicator. The holder keeps the bound message, and the two click listeners attached
 * at creation read it from the holder when clicked, so they follow whatever message the row
 * currently shows. Listeners are attached only when a MessageClickListener was given.
 */
package adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util3.UserUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.ChatRoomMessage;

import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView selfieImage;
        public View sendProgressBar;
        public View retryButton;

        public ChatRoomMessage message;

        public MessageViewHolder(View itemView) {
            super(itemView);
            selfieImage = (ImageView) itemView.findViewById(R.id.selfie_image);
            sendProgressBar = itemView.findViewById(R.id.send_progress_bar);
            retryButton = itemView.findViewById(R.id.btn_retry);
        }
    }

    public interface MessageClickListener {
        void openSelfieGallery(ChatRoomMessage message);
    }

    public MessageClickListener listener;
    public ArrayList<ChatRoomMessage> messages;

    public MessageAdapter(MessageClickListener listener) {
        this.listener = listener;
        UserUtils.loadCachedProfile();
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        ChatRoomMessage message = messages.get(position);
        // A null entry binds nothing, so the reused row keeps what it showed before.
        if (message != null) {
            viewHolder.message = message;
            // Both indicators are hidden first because rows are reused; the status switch below
            // then shows at most one of them.
            final View progressBar = viewHolder.sendProgressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            final View retryButton = viewHolder.retryButton;
            if (retryButton != null) {
                retryButton.setVisibility(View.GONE);
            }

            String selfiePath = message.getMessage();
            if (selfiePath != null) {
                // Glide failures are caught and logged so that a bad load does not break binding
                // of the list.
                try {
                    RequestBuilder<Drawable> intentBuilder = AppUtils.getRequestManager(viewHolder.selfieImage)
                            .asDrawable();
                    intentBuilder.load(selfiePath);
                    intentBuilder.into(viewHolder.selfieImage);
                } catch (Throwable e) {
                    LogUtils.logError("There is a problem with Glide", e);
                }
            } else {
                // With no path, any pending Glide request on the reused image view is cleared so
                // that an earlier message's image cannot arrive later, and the view is then
                // emptied.
                try {
                    AppUtils.getRequestManager(viewHolder.selfieImage).clear(viewHolder.selfieImage);
                } catch (Throwable e) {
                    LogUtils.logError("There is a problem with Glide", e);
                }
                viewHolder.selfieImage.setImageDrawable(null);
            }

            // The send status ordinal decides whether the retry button or the progress bar is shown
            if (message.getStatus() != null) {
                // Only status ordinals 3 and 2 change anything: 3 shows the retry button, 2 shows
                // the progress bar, and any other status, or a null one, leaves both hidden.
                switch (message.getStatus().ordinal()) {
                    case 3:
                        if (retryButton != null) {
                            retryButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Resources res = parent.getResources();
        float scale = res.getDisplayMetrics().density;

        View view = LogUtils.inflate(parent, R.layout.item_selfie_room, parent, false);
        MessageViewHolder viewHolder = new MessageViewHolder(view);

        // Without a listener, neither the image nor the retry button reacts to clicks; the retry
        // button is optional in the layout, hence its null check.
        if (listener != null) {
            viewHolder.selfieImage.setOnClickListener(new RetryClickListener2(viewHolder, listener));
            if (viewHolder.retryButton != null) {
                viewHolder.retryButton.setOnClickListener(new SelfieMessageClickListener(viewHolder, listener));
            }
        }
        return viewHolder;
    }
}
