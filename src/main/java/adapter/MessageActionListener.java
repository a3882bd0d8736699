/*
 * Handles a tap on a chat message according to its status, then its type. Hidden messages show an
 * explanation dialog. not_sent messages are sent again through the fragment's message repository
 * with their original id. Blocked messages show an alert. Any other image message opens the
 * gallery with the fragment's list of image URLs. Status is checked first, so a failed image is
 * sent again rather than opened.
 */
package adapter;

import android.net.Uri;
import android.view.View;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.ImageGalleryActivity;
import dalvinex.anonymous.chat.db.MessageModel;
import dalvinex.anonymous.chat.db.StickerModel;

import app.util.AppUtils;
import app.chat.ui2.ChatScrollFragment;
import app.chat.conversation.ChatMessageViewModel;
import com.google.gson.Gson;

public final class MessageActionListener implements View.OnClickListener {

    public final ChatMessageAdapter.MessageViewHolder holder;
    public final ChatMessageAdapter.MessageActionListener host;

    public MessageActionListener(ChatMessageAdapter.MessageViewHolder holder, ChatMessageAdapter.MessageActionListener host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host != null) {
            MessageModel message = holder.message;
            ChatScrollFragment fragment = (ChatScrollFragment) host;
            if ("hidden".equals(message.getStatus())) {
                AppUtils.showHiddenMessageDialog(fragment.getContext());
            } else if ("not_sent".equals(message.getStatus())) {
                // resend the failed message according to its type
                ChatMessageViewModel viewModel = fragment.viewModel.messageRepository;
                // A not_sent message without a type cannot be routed, so onClick throws.
                if (message.getType() == null) {
                    throw new IllegalArgumentException("You must provide message with type");
                }
                switch (message.getType()) {
                    case "sticker":
                        try {
                            // Sticker meta info is JSON for a StickerModel. A parse failure or a
                            // null result is logged instead of thrown, and then nothing is sent.
                            StickerModel sticker = new Gson().fromJson(message.getMetaInfo(), StickerModel.class);
                            viewModel.sendSticker(message.getTarget(), sticker.getCollectionName(),
                                    sticker.getServerId(), message.getId());
                        } catch (Throwable e) {
                            AppUtils.logException(e);
                        }
                        break;
                    case "text":
                        // The text body is sent again as it is.
                        viewModel.sendText(message.getTarget(), message.getMessage(), true, message.getId());
                        break;
                    case "image": {
                        // Meta info is passed as the image source only when it is exactly "camera"
                        // or "gallery"; any other value becomes null. The body holds the image
                        // URI.
                        String source = "camera".equals(message.getMetaInfo())
                                || "gallery".equals(message.getMetaInfo()) ? message.getMetaInfo() : null;
                        viewModel.sendImage(message.getTarget(), Uri.parse(message.getMessage()), message.getId(), source);
                        break;
                    }
                    // Other types are not sent again.
                    default:
                        break;
                }
            } else if ("blocked".equals(message.getStatus())) {
                AppUtils.showAlertDialog(fragment.getContext(), fragment.getString(R.string.blocked_dialog_title),
                        fragment.getString(R.string.blocked_dialog_message), null, null);
            } else if ("image".equals(message.getType())) {
                // The gallery title is the hosting activity's title, and the tapped message body
                // is passed along with the fragment's full URL list.
                fragment.startActivity(ImageGalleryActivity.createIntent(fragment.getContext(), fragment.getActivity().getTitle().toString(),
                        message.getMessage(), fragment.imageUrls));
            }
        }
    }
}
