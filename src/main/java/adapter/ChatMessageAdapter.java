/*
 * Binds a conversation's messages to a RecyclerView, picking an outgoing, incoming or service row
 * layout and filling each row with an avatar, text or image content, send status and a formatted
 * time. setMessages replaces the list and, after the first call, diffs it against the previous one
 * with DiffUtil so only changed rows are notified. onCreateViewHolder wires click listeners once
 * per non-service holder, all forwarding to the shared listener, while onBindViewHolder resets
 * every per-row indicator and blur so recycled holders don't keep earlier state. ownUser and
 * peerUser decide which avatar is drawn, and the peer's friend status decides whether incoming
 * images are blurred.
 */
package adapter;

import android.graphics.BlurMaskFilter;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Avatar;
import app.model.FriendStatus;
import app.util.AppUtils;
import app.util3.TimeFormatter;
import app.util3.UserUtils;
import app.util.LogUtils;
import com.bumptech.glide.RequestBuilder;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.MessageModel;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.messages.ChatMessageView;
import dalvinex.anonymous.chat.utils.AppGlobals;
import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder to pick
     * the row layout.
     */
    private static final int TYPE_OUTGOING = 0;
    private static final int TYPE_INCOMING = 1;
    private static final int TYPE_SERVICE = 2;

    /**
     * This nested interface is distinct from the top-level adapter.MessageActionListener class
     * instantiated in onCreateViewHolder, which is why that call is fully qualified.
     */
    public interface MessageActionListener {
    }

    /**
     * Null until the first setMessages call; each later non-null call replaces it with a fresh
     * copy of the given list.
     */
    public List<MessageModel> messages;
    public MessageActionListener listener;
    /**
     * May be null; bindAvatar then logs an exception and draws a placeholder for incoming rows.
     */
    public User peerUser;
    public boolean blockStateChanged;

    public final User ownUser;

    public ChatMessageAdapter(MessageActionListener listener, User ownUser) {
        // Stable ids require getItemId to return a unique, unchanging value per message, which
        // here is the local id.
        setHasStableIds(true);
        this.listener = listener;
        this.ownUser = ownUser;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public long getItemId(final int position) {
        // Only called for positions below getItemCount, so messages is non-null here.
        return messages.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The service check comes first, so a service message gets the service layout whatever its
        // direction; any direction other than outgoing, including null, counts as incoming.
        MessageModel message = messages.get(position);
        if ("service".equals(message.getType())) {
            return TYPE_SERVICE;
        }
        String direction = message.getDirection();
        if ("outgoing".equals(direction)) {
            return TYPE_OUTGOING;
        }
        return TYPE_INCOMING;
    }

    /**
     * Set in onCreateViewHolder, which always runs before a holder is bound, and read by
     * onBindViewHolder to convert dp padding to pixels.
     */
    public float density;

    public ChatMessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        density = parent.getResources().getDisplayMetrics().density;

        View view;

        switch(viewType) {
            case TYPE_OUTGOING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false);
                break;
            case TYPE_SERVICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_service, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false);
        }

        final ChatMessageAdapter.MessageViewHolder viewHolder = new ChatMessageAdapter.MessageViewHolder(view);

        // Service rows get no listeners; their layout may lack these views, which findViewById
        // would leave null.
        if (viewType != TYPE_SERVICE) {
            adapter.MessageActionListener messageClickListener = new adapter.MessageActionListener(viewHolder, listener);
            viewHolder.messageContent.setOnClickListener(messageClickListener);
            viewHolder.infoImage.setOnClickListener(messageClickListener);

            viewHolder.rowContainer.setOnClickListener(new ActionClickListener(listener));
            viewHolder.avatarImage.setOnClickListener(new MessageOptionsClickListener(viewHolder, listener));

            viewHolder.firstImage.setOnClickListener(new FirstUrlClickListener(viewHolder, listener));
            viewHolder.secondImage.setOnClickListener(new SecondUrlClickListener(viewHolder, listener));
            viewHolder.thirdImage.setOnClickListener(new ThirdUrlClickListener(viewHolder, listener));
        }

        return viewHolder;
    }

    /**
     * Clears pending Glide loads for the single image and avatar so a slow request cannot draw
     * into a row already reused for another message; any failure is only logged.
     */
    public void onViewRecycled(@NonNull final ChatMessageAdapter.MessageViewHolder holder) {

        try {
            if (holder.messageImage != null) {
                AppUtils.getRequestManager(holder.messageImage).clear(holder.messageImage);
            }
            if (holder.avatarImage != null) {
                AppUtils.getRequestManager(holder.avatarImage).clear(holder.avatarImage);
            }
        } catch (Throwable t) {
            Log.d("AChat","Handled error while trying to clear imageView",t);
        }
    }

    public void onBindViewHolder(final ChatMessageAdapter.MessageViewHolder holder, int position) {
        MessageModel msg = messages.get(position);
        holder.message = msg;

        // A change of view type from the previous row adds a larger gap. With density 2.625, 20 dp
        // gives 20 * 2.625 + 0.5 = 53 px and 4 dp gives 10.5 + 0.5 = 11 px; adding 0.5 before
        // truncating rounds to nearest.
        if (position > 0 && getItemViewType(position) != getItemViewType(position - 1)) {
            holder.rootView.setPadding(0, (int) (20 * density + 0.5f), 0, 0);
        } else {
            holder.rootView.setPadding(0, (int) (4 * density + 0.5f), 0, 0);
        }

        if ("service".equals(msg.getType())) {
            String text = msg.getMessage();
            if (holder.serviceText != null) {
                // Null or empty service text is shown as an empty string so a reused row clears
                // its old text.
                if (TextUtils.isEmpty(text)) {
                    holder.serviceText.setText("");
                } else {
                    holder.serviceText.setText(text);
                }
            }
        } else {

            // not service
            if (msg.getDirection().equals("outgoing")) {
                // Outgoing rows always show the user's own avatar.
                holder.bindAvatar(ownUser);

                if (holder.statusImage != null) {
                    User profile = ownUser;
                    // The delivery icon appears only once the message has a positive server
                    // message id; seen replaces sent, and unconfirmed messages hide the icon.
                    if ((holder.message.getMessageId() != null &&
                            holder.message.getMessageId() > 0)
                    ) {
                        holder.statusImage.setVisibility(View.VISIBLE);
                        holder.statusImage.setImageResource(R.drawable.ic_status_sent);
                        if ("seen".equals(holder.message.getStatus())) {
                            holder.statusImage.setImageResource(R.drawable.ic_status_seen);
                        }
                    } else {
                        holder.statusImage.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.bindAvatar(peerUser);
            }

            // All status indicators are hidden first because the holder may still show them from
            // an earlier message; the switch below re-enables at most one.
            if (holder.infoImage != null) {
                holder.infoImage.setVisibility(View.GONE);
            }
            if (holder.sendProgressBar != null) {
                holder.sendProgressBar.setVisibility(View.GONE);
            }
            if (holder.retryButton != null) {
                holder.retryButton.setVisibility(View.GONE);
            }
            if (holder.blockedBadge != null) {
                holder.blockedBadge.setVisibility(View.GONE);
            }
            // True only for hidden status; it blurs text, stickers, GIFs and the timestamp below.
            boolean hiddenVisible = false;
            if (msg.getStatus() != null) {
                // Statuses other than these four leave every indicator hidden.
                switch (msg.getStatus()) {
                    case "sending":
                        if (holder.sendProgressBar != null) {
                            holder.sendProgressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "hidden":
                        if (holder.infoImage != null) {
                            holder.infoImage.setVisibility(View.VISIBLE);
                        }
                        hiddenVisible = true;
                        break;
                    case "not_sent":
                        if (holder.retryButton != null) {
                            holder.retryButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "blocked":
                        if (holder.blockedBadge != null) {
                            holder.blockedBadge.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
            // A null type is treated as text; the incoming flag picks the white link color for
            // incoming bubbles.
            if (msg.getType() == null || "text".equals(msg.getType())) {
                holder.bindTextMessage(msg.getMessage(), hiddenVisible, msg.getDirection().equals("incoming"));
            } else if ("image".equals(msg.getType())) {
                // Incoming images are blurred unless the peer is a friend
                boolean isBlur = msg.getDirection().equals("incoming");
                // A confirmed friend's images are not blurred.
                if (peerUser != null
                        && FriendStatus.YES.equals(peerUser.getFriendStatus())) {
                    isBlur = false;
                }
                // GIFs ignore direction and friendship: they blur only when the message is hidden,
                // so a non-friend's incoming GIF with any other status shows sharp.
                if (msg.getMessage().endsWith(".gif")) {
                    isBlur = hiddenVisible;
                }
                holder.loadImageMessage(msg.getMessage(), isBlur);
            } else if ("sticker".equals(msg.getType())) {
                holder.loadImageMessage(msg.getMessage(), hiddenVisible);
            } else if ("images".equals(msg.getType())) {
                // The message holds comma-separated image URLs; only the first three are shown and
                // the rest are ignored.
                String imagesText = msg.getMessage();
                if (!TextUtils.isEmpty(imagesText)) {
                    holder.applyBubbleColor();
                    holder.messageText.setVisibility(View.GONE);
                    holder.messageImageContainer.setVisibility(View.GONE);
                    holder.multiImageContainer.setVisibility(View.VISIBLE);
                    holder.firstImage.setVisibility(View.GONE);
                    holder.secondImage.setVisibility(View.GONE);
                    holder.thirdImage.setVisibility(View.GONE);
                    // split drops trailing empty strings, so a value ending with a comma, such as
                    // one URL followed by a comma, yields a single element and shows one image.
                    String[] images = imagesText.split(",");
                    if (images.length > 0) {
                        holder.firstImage.setVisibility(View.VISIBLE);
                        AppUtils.getRequestManager(holder.firstImage)
                                .load(images[0])
                                .into(holder.firstImage);
                    }
                    if (images.length > 1) {
                        holder.secondImage.setVisibility(View.VISIBLE);
                        AppUtils.getRequestManager(holder.secondImage)
                                .load(images[1])
                                .into(holder.secondImage);
                    }
                    if (images.length > 2) {
                        holder.thirdImage.setVisibility(View.VISIBLE);
                        AppUtils.getRequestManager(holder.thirdImage)
                                .load(images[2])
                                .into(holder.thirdImage);
                    }
                }
            } else {
                // Any other type shows a localized unsupported-message text, never blurred or
                // link-styled.
                holder.bindTextMessage(holder.messageText.getContext().getString(R.string.unsupported_message), false, false);
            }

            final String time = TimeFormatter.format(msg.getTime());

            if (holder.timestamp != null) {
                if (hiddenVisible) {
                    // The blur radius is a quarter of the text size, and the view is switched to a
                    // software layer so the mask filter renders.
                    BlurMaskFilter filter = new BlurMaskFilter(holder.timestamp.getTextSize() / 4, BlurMaskFilter.Blur.NORMAL);
                    holder.timestamp.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    holder.timestamp.getPaint().setMaskFilter(filter);
                } else {
                    // Removing the filter undoes a blur left on a recycled holder by a hidden
                    // message.
                    holder.timestamp.getPaint().setMaskFilter(null);
                }
                holder.timestamp.setText(time);
            }
        }
    }

    /**
     * A first non-null list is inserted as one range, later lists are diffed, and null clears the
     * list with a full refresh; null before any list was set does nothing.
     */
    public void setMessages(final List<MessageModel> newMessages) {
        if (newMessages != null) {
            if (messages == null) {
                messages = new ArrayList<>(newMessages);
                notifyItemRangeInserted(0, newMessages.size());
            } else {
                // The diff runs synchronously against the current list, which is why messages is
                // only replaced afterwards, and replaced before dispatch so the adapter's count
                // matches the new list when updates arrive.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return messages.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newMessages.size();
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        MessageModel oldMessage = messages.get(oldItemPosition);
                        MessageModel newMessage = newMessages.get(newItemPosition);
                        if (!Objects.equals(oldMessage.getMessageId(), newMessage.getMessageId())
                                && oldMessage.getId() != oldMessage.getId()
                        ) {
                            return false;
                        }
                        // Contents match when either id matches and the statuses match; the
                        // ternary binds the time check to the non-null branch, so when the old
                        // status is null only a null new status counts as unchanged and the time
                        // isn't compared.
                        return (Objects.equals(oldMessage.getMessageId(), newMessage.getMessageId())
                                || oldMessage.getId() == newMessage.getId())
                                // check for changes
                                && (oldMessage.getStatus() == null ?
                                newMessage.getStatus() == null : oldMessage.getStatus().equals(newMessage.getStatus())
                                && (Objects.equals(oldMessage.getTime(), newMessage.getTime())));
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        // Items match on local id or server message id; Objects.equals treats two
                        // null message ids as equal, so two messages that both lack one also
                        // match.
                        return messages.get(oldItemPosition).getId() == newMessages.get(newItemPosition).getId()
                                || Objects.equals(messages.get(oldItemPosition).getMessageId(), newMessages.get(newItemPosition).getMessageId());
                    }
                }, false);
                messages = new ArrayList<>(newMessages);
                result.dispatchUpdatesTo(new AdapterListUpdateCallback(ChatMessageAdapter.this));
            }
        } else {
            if (messages != null) {
                // This clears the adapter's own copy, not a list supplied by the caller.
                messages.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Records the conversation's block state; ChatScrollFragment's conversation observer sets it.
     */
    public void setBlocked(boolean blocked) {
        blockStateChanged = blocked;
    }

    /**
     * Inner class, so holders read the adapter's current listener through getActionListener.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarImage;
        public View rootView;
        public TextView messageText;
        public ImageView messageImage;
        public FrameLayout messageImageContainer;
        public ChatMessageView messageContent;
        public ImageView infoImage;
        public LinearLayout rowContainer;
        public TextView serviceText;

        public ProgressBar sendProgressBar;
        public View retryButton;
        public View blockedBadge;
        public ImageView statusImage;
        public TextView timestamp;

        public MessageModel message;

        public View multiImageContainer;
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;


        /**
         * Views absent from the inflated layout come back null, which is why binding code
         * null-checks most of them.
         */
        public MessageViewHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            timestamp = rootView.findViewById(R.id.timestamp);
            messageText = rootView.findViewById(R.id.txtMessage);
            avatarImage = rootView.findViewById(R.id.ivUserChat);
            messageImage = rootView.findViewById(R.id.imgMessage);
            messageImageContainer = rootView.findViewById(R.id.imgMessageContainer);
            messageContent = rootView.findViewById(R.id.contentMessageChat);
            infoImage = rootView.findViewById(R.id.info_image);
            rowContainer = rootView.findViewById(R.id.row_container);
            if (rowContainer != null) {
                rowContainer.setSoundEffectsEnabled(false);
            }

            sendProgressBar = rootView.findViewById(R.id.send_progress_bar);
            retryButton = rootView.findViewById(R.id.btn_retry);
            blockedBadge = rootView.findViewById(R.id.badge_blocked);
            statusImage = rootView.findViewById(R.id.message_status_image);

            serviceText = rootView.findViewById(R.id.service_message_text);

            multiImageContainer = rootView.findViewById(R.id.multiImageMessageContainer);
            firstImage = (ImageView) rootView.findViewById(R.id.multiImage1);
            secondImage = (ImageView) rootView.findViewById(R.id.multiImage2);
            thirdImage = (ImageView) rootView.findViewById(R.id.multiImage3);
        }

        public MessageActionListener getActionListener() {
            return listener;
        }

        /**
         * Incoming single-content messages get the primary bubble color; outgoing and multi-image
         * messages get white; both share the selected color.
         */
        public final void applyBubbleColor() {
            if (message == null) {
                return;
            }
            if ("incoming".equalsIgnoreCase(message.getDirection()) &&
                    !"images".equals(message.getType())
            ) {
                messageContent.setBubbleColors(R.color.colorPrimary, R.color.chatview_selected);
            } else {
                messageContent.setBubbleColors(R.color.white, R.color.chatview_selected);
            }
        }

        /**
         * Switches the row to single-image mode, hiding the text and multi-image views; a null URL
         * leaves the row untouched.
         */
        public void loadImageMessage(String message, boolean blurMessage) {
            if (message == null) {
                return;
            }
            applyBubbleColor();
            messageText.setVisibility(View.GONE);
            multiImageContainer.setVisibility(View.GONE);
            messageImageContainer.setVisibility(View.VISIBLE);

            try {
                RequestBuilder request = AppUtils.getRequestManager(messageImage).asDrawable();
                request.load(message);
                RequestBuilder imageLoader = request;
                if (blurMessage) {
                    // Blurred images use the blur transformation with radius 10 and sampling 8;
                    // any Glide failure is only logged.
                    imageLoader.transform(new BlurTransformation(10, 8));
                }
                imageLoader.into(messageImage);
            } catch (Throwable ex) {
                LogUtils.logError("There is a problem with Glide", ex);
            }
        }

        /**
         * Height starts at the mid size on every bind and is then raised to the pro size for a
         * custom avatar URL or an avatar of level 4 or higher, or lowered to the common size for
         * the default male and female icons.
         */
        public void bindAvatar(User profile) {
            if (avatarImage == null) {
                return;
            }
            avatarImage.getLayoutParams().height = (int)AppGlobals.appContext.getResources().getDimension(R.dimen.mid_avatar_height);
            if (profile != null) {
                if (TextUtils.isEmpty(profile.getAvatarUrl())) {

                    // Incoming messages from support accounts without a custom URL show a fixed
                    // service icon instead of the profile avatar.
                    if (message != null &&
                            "incoming".equalsIgnoreCase(message.getDirection()) &&
                            UserUtils.isSupportAccount(profile.getNickname())
                    ) {
                        avatarImage.setImageResource(UserUtils.getServiceIconRes(profile.getNickname()));
                    } else {
                        if (profile.getAvatarId() > 0) {
                            Avatar avatar = Avatar.findById(profile.getAvatarId());
                            if (avatar != null && avatar.getLevel() >= 4) {
                                avatarImage.getLayoutParams().height = (int)AppGlobals.appContext.getResources().getDimension(R.dimen.pro_avatar_height);
                            }
                        }
                        int avatarRes = UserUtils.getAvatarResId(profile);
                        // A resource id of -1 means no bundled drawable, so the avatar is loaded
                        // from its URL instead.
                        if (avatarRes == -1) {
                            AppUtils.getRequestManager(avatarImage)
                                    .load(UserUtils.getAvatarUrl(profile))
                                    .into(avatarImage);
                        } else {
                            avatarImage.setImageResource(avatarRes);
                        }
                        if (avatarRes == R.drawable.ic_person_male ||
                                avatarRes == R.drawable.ic_person_female
                        ) {
                            avatarImage.getLayoutParams().height = (int) AppGlobals.appContext.getResources().getDimension(R.dimen.common_avatar_height);
                        }
                    }
                } else {
                    avatarImage.getLayoutParams().height = (int)AppGlobals.appContext.getResources().getDimension(R.dimen.pro_avatar_height);
                    AppUtils.getRequestManager(avatarImage)
                            .load(profile.getAvatarUrl())
                            .into(avatarImage);
                }
            } else {
                // A null profile is reported as an exception but doesn't stop binding; the generic
                // person icon is shown.
                AppUtils.logException(new IllegalArgumentException("Profile intent is null"));
                avatarImage.setImageResource(R.drawable.ic_person_ac);
            }
        }

        public void bindTextMessage(String message, boolean blurMessage, boolean left) {
            if (messageText == null || message == null) {
                return;
            }
            final String linkPrefix = "amouschat:";
            final String chatUrl = "https://chat.example";

            // Links are auto-detected only when the text mentions the chat URL or starts with the
            // link prefix; otherwise auto-linking is turned off so a recycled view doesn't keep
            // it.
            if (message.contains(chatUrl) || message.startsWith(linkPrefix)) {
                messageText.setAutoLinkMask(Linkify.ALL);
                if (left) {
                    messageText.setLinkTextColor(messageText.getContext().getColor(R.color.white));
                }
            } else {
                messageText.setAutoLinkMask(0);
            }

            applyBubbleColor();
            messageText.setVisibility(View.VISIBLE);
            messageImageContainer.setVisibility(View.GONE);
            multiImageContainer.setVisibility(View.GONE);
            // The text is parsed as HTML, and the click listener from an earlier binding is
            // cleared before a link listener may be set below.
            messageText.setText(Html.fromHtml(message));
            messageText.setOnClickListener(null);

            if (message.contains(linkPrefix)) {
                int highlightColor;
                if (left) {
                    highlightColor = messageText.getContext().getColor(R.color.white);
                } else {
                    highlightColor = messageText.getContext().getColor(R.color.colorPrimary);
                }
                String secret;
                // The first prefix-plus-non-whitespace token is found in the raw message, and then
                // every occurrence of that exact token in the displayed text is colored and
                // underlined; for example, with token prefix+abc, both copies of it are styled,
                // but a later prefix+xyz is not.
                Pattern pattern = Pattern.compile(linkPrefix + "\\S+");
                Matcher matcher = pattern.matcher(message);
                if (matcher.find()) {
                    secret = matcher.group();

                    // Color and underline every occurrence of the link in the shown text
                    int ofe = -1, ofs = 0;
                    String mText = messageText.getText().toString();
                    SpannableString ss = new SpannableString(mText);
                    // Each search resumes just past the previous match, so matches never overlap,
                    // and the loop ends when indexOf returns -1.
                    for (; ; ofs = ofe + secret.length()) {
                        ofe = mText.indexOf(secret, ofs);
                        if (ofe == -1)
                            break;
                        else {
                            ForegroundColorSpan coloredHashLink = new ForegroundColorSpan(highlightColor);
                            UnderlineSpan underline = new UnderlineSpan();
                            ss.setSpan(coloredHashLink, ofe, ofe + secret.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(underline, ofe, ofe + secret.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                    messageText.setText(ss);

                    // The listener receives the raw message, not the styled text.
                    messageText.setOnClickListener(new LinkClickListener(this, message));
                }
            }

            if (blurMessage) {
                // Every letter, digit and underscore becomes x before blurring, so "Hi 42!" is
                // shown as "xx xx!" and the real text cannot be read or selected.
                message = message.replaceAll("[\\w\\d]", "x");
                messageText.setText(Html.fromHtml(message));
                BlurMaskFilter filter = new BlurMaskFilter(messageText.getTextSize() / 4, BlurMaskFilter.Blur.NORMAL);
                messageText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                messageText.getPaint().setMaskFilter(filter);
                messageText.setTextIsSelectable(false);
            } else {
                // The non-blurred branch removes any filter left by a hidden message and makes the
                // text selectable again.
                messageText.getPaint().setMaskFilter(null);
                messageText.setTextIsSelectable(true);
            }
        }
    }
}
