/*
 * Renders chat room messages in three layouts. Layout 0 is for the current user's own messages,
 * layout 1 for other users' messages, and layout 2 for service messages. Layout choice compares
 * each message's nickname with a profile cached at construction. Creation attaches click listeners
 * that forward to the fragment through the holder's bound message. Binding resets the status
 * indicators, then fills text with bold mentions or an image, bubble colours, the avatar and the
 * time. It also sets a top gap that widens wherever the layout changes from the previous row.
 */
package adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import app.model.Avatar;
import app.model.Gender;
import app.model.MessageType;
import app.util.AppUtils;
import app.util3.TimeFormatter;
import app.util3.UserUtils;
import app.util.LogUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.messages.ChatMessageView;
import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.ArrayList;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomMessageAdapter extends RecyclerView.Adapter {

    /**
     * Null gives a count of zero. getItemId, getItemViewType and onBindViewHolder all index this
     * list directly.
     */
    public ArrayList<ChatRoomMessage> messages;

    /**
     * Updated on every onCreateViewHolder. Bind reads it to turn dp padding into pixels, so at
     * least one holder must be created before binding.
     */
    public float density;
    public MessageClickListener listener;
    /**
     * Loaded once in the constructor and not refreshed here. ContentClickListener also reads it
     * through the holder's owner adapter.
     */
    public User currentUser;

    public interface MessageClickListener {

    }

    public RoomMessageAdapter(MessageClickListener listener) {
        this.listener = listener;
        this.currentUser = UserUtils.loadCachedProfile();
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The message at this position must be non-null, since its id is read directly.
        return messages.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        ChatRoomMessage m = messages.get(position);
        // With no cached profile, every message uses layout 1, including service messages. A null
        // entry also uses layout 1.
        if (currentUser == null || m == null) {
            return 1;
        }
        // Own messages are detected before the service check. A service message carrying the
        // current user's nickname therefore gets layout 0. The message nickname must be non-null
        // whenever a profile is cached.
        if (m.getNickname().equals(currentUser.getNickname())) {
            return MessageViewHolder.VIEW_TYPE_SELF;
        }
        // Other users' messages that are not service messages fall through to layout 1. For
        // example, with current nickname "a", a SERVICE message from "sys" returns 2 and a text
        // message from "b" returns 1.
        if (m.getType().equals(MessageType.SERVICE)) {
            return 2;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Storing the density here lets bind convert the 4 and 20 dp gaps without reaching the
        // resources again.
        density = parent.getResources().getDisplayMetrics().density;
        final View view;
        if (viewType == MessageViewHolder.VIEW_TYPE_SELF) {
            view = LogUtils.inflate(parent, R.layout.item_room_message_right, parent, false);
        } else if (viewType == 1) {
            view = LogUtils.inflate(parent, R.layout.item_room_message, parent, false);
        } else {
            view = LogUtils.inflate(parent, R.layout.service_room_message, parent, false);
        }
        final MessageViewHolder holder = new MessageViewHolder(view);
        // Service rows get no listeners. In layouts 0 and 1, contentView, infoImage, rowContainer
        // and avatarImage are used without null checks, so both layouts must contain those views.
        if (viewType != 2) {
            // With a null listener, no row in any layout responds to taps.
            if (listener != null) {
                holder.contentView.setOnClickListener(new ContentClickListener(holder, listener));
                holder.infoImage.setOnClickListener(new InfoImageClickListener(holder, listener));
                holder.rowContainer.setOnClickListener(new RowClickListener(listener));
                // Retry and action buttons are optional per layout, so they are wired only when
                // the inflated view contains them.
                if (null != holder.retryButton) {
                    holder.retryButton.setOnClickListener(new RetryClickListener(holder, listener));
                }
                if (holder.actionButton != null) {
                    holder.actionButton.setOnClickListener(new ActionClickListener2(holder, listener));
                }
                holder.avatarImage.setOnClickListener(new AvatarClickListener(holder, listener));
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        ChatRoomMessage m = messages.get(i);
        // A null entry clears only the two texts. holder.message keeps whatever message was bound
        // before, and nothing else is reset.
        if (m == null) {
            holder.messageText.setText("");
            holder.timeText.setText("");
        } else {
            holder.message = m;
            // The four status indicators are hidden on every bind, because a recycled holder can
            // still show one from its previous message. The status switch below turns at most one
            // back on.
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
            // Support accounts never show the action button. ContentClickListener also refuses
            // their menu.
            if (holder.actionButton != null) {
                if (UserUtils.isSupportAccount(m.getNickname())) {
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                }
            }
            // Service messages get only plain unselectable text. Colours, avatar, status, nickname
            // and time are skipped for them.
            if (MessageType.SERVICE.equals(m.getType())) {
                String text = m.getMessage();
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(text);
                holder.messageText.setTextIsSelectable(false);
            } else {
                if (MessageType.IMAGE.equals(m.getType())) {
                    String imgUrl = m.getMessage();
                    // When the URL is null, the text and image visibilities are left as the
                    // recycled holder had them.
                    if (imgUrl != null) {
                        holder.messageText.setVisibility(View.GONE);
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        // Glide failures are logged rather than thrown, so a broken image request
                        // does not stop the bind.
                        try {
                            RequestBuilder<Drawable> request = AppUtils.getRequestManager(holder.messageImage).asDrawable();
                            request.load(imgUrl);
                            request.into(holder.messageImage);
                        } catch (Throwable t) {
                            LogUtils.logError("There is a problem with Glide", t);
                        }
                    }
                } else {
                    String text = m.getMessage();
                    // A null text leaves the row's visibilities and text unchanged from the
                    // previous bind.
                    if (holder.messageText != null && text != null) {
                        holder.messageText.setVisibility(View.VISIBLE);
                        holder.imageContainer.setVisibility(View.GONE);
                        // The pattern is compiled again on every bind of a text message.
                        Pattern mentionPattern = Pattern.compile("(?<!\\S)@[\\w\\d-_]+(?!\\S.)"); // lookahead doesn't consume whitespaces
                        // the text is escaped so that only the mention tags below are rendered as HTML
                        Matcher matcher = mentionPattern.matcher(TextUtils.htmlEncode(text));
                        StringBuffer sb = new StringBuffer();
                        while (matcher.find()) {
                            MatchResult match = matcher.toMatchResult();
                            String substring = match.group(0).substring(1);
                            // The leading @ is dropped and the handle is bolded. For example, "hi
                            // @bob" becomes "hi <b>bob</b>" before Html.fromHtml.
                            matcher.appendReplacement(sb, "<b>" + substring + "</b>");
                        }
                        matcher.appendTail(sb);
                        Spanned htmlText = Html.fromHtml(sb.toString());
                        holder.messageText.setText(htmlText);
                        // Clearing the mask filter on each bind means a filter left on a recycled
                        // holder's text paint does not carry over.
                        holder.messageText.getPaint().setMaskFilter(null);
                        holder.messageText.setTextIsSelectable(false);
                    }
                }
                // Colours are chosen independently of the image/text branch above, and both
                // branches of this if set all three colours. Premium messages get a
                // primary-coloured bubble with white text and nickname; all others get a white
                // bubble with black text and a primary-coloured nickname.
                if (MessageType.PREMIUM.equals(m.getType())) {
                    holder.contentView.setBubbleColors(R.color.colorPrimary, R.color.chatview_selected);
                    holder.messageText.setTextColor(holder.itemView.getContext().getColor(R.color.white));
                    if (holder.nicknameText != null) {
                        holder.nicknameText.setTextColor(holder.itemView.getContext().getColor(R.color.white));
                    }
                } else {
                    holder.contentView.setBubbleColors(R.color.white, R.color.chatview_selected);
                    holder.messageText.setTextColor(holder.itemView.getContext().getColor(R.color.text_color_black));
                    if (holder.nicknameText != null) {
                        holder.nicknameText.setTextColor(holder.itemView.getContext().getColor(R.color.colorPrimary));
                    }
                }

                if (holder.avatarImage != null) {
                    if (holder.message != null) {
                        // A non-empty avatar URL on the message wins over every other avatar
                        // source. In that case the avatar height is left as the recycled holder
                        // had it.
                        if (!TextUtils.isEmpty(holder.message.getAvatarUrl())) {
                            AppUtils.getRequestManager(holder.avatarImage)
                                    .load(holder.message.getAvatarUrl())
                                    .into(holder.avatarImage);
                        } else {
                            // Support accounts without a URL get a service icon and the service
                            // avatar height.
                            if (UserUtils.isSupportAccount(holder.message.getNickname())) {
                                holder.avatarImage.setImageResource(UserUtils.getServiceIconRes(holder.message.getNickname()));
                                holder.avatarImage.getLayoutParams().height = (int) AppGlobals.appContext.getResources().getDimension(R.dimen.alert_service_avatar_height);
                            } else {
                                // Defaults are the female icon at mid height, with no URL. The
                                // avatarId lookup below may override them.
                                String imgUrl = "";
                                int imgId = R.drawable.ic_person_female;
                                holder.avatarImage.getLayoutParams().height = (int) AppGlobals.appContext.getResources().getDimension(R.dimen.mid_avatar_height);
                                // A positive avatar id looks the avatar up. If it is found, its
                                // URL or resource is used, and level 4 or above switches to the
                                // pro height. For example, id 7 at level 4 with an empty URL shows
                                // its resource at pro height. An id that is not found keeps the
                                // female icon at mid height.
                                if (holder.message.getAvatarId() > 0) {
                                    Avatar dbAvatar = Avatar.findById(holder.message.getAvatarId());
                                    if (dbAvatar != null) {
                                        imgId = dbAvatar.getResourceId();
                                        imgUrl = dbAvatar.getResourceUrl();
                                        if (dbAvatar.getLevel() >= 4) {
                                            holder.avatarImage.getLayoutParams().height = (int) AppGlobals.appContext.getResources().getDimension(R.dimen.pro_avatar_height);
                                        }
                                    }
                                } else {
                                    // Without an avatar id, only an explicit male gender switches
                                    // the icon. Either way, the common height is used.
                                    if (Gender.male.equals(holder.message.getGender())) {
                                        imgId = R.drawable.ic_person_male;
                                    }
                                    holder.avatarImage.getLayoutParams().height = (int) AppGlobals.appContext.getResources().getDimension(R.dimen.common_avatar_height);
                                }
                                // The remote avatar URL takes precedence over the local resource.
                                if (!imgUrl.isEmpty()) {
                                    RequestBuilder<Drawable> request = AppUtils.getRequestManager(holder.avatarImage).asDrawable();
                                    request.load(imgUrl);
                                    request.into(holder.avatarImage);
                                } else {
                                    holder.avatarImage.setImageResource(imgId);
                                }
                            }
                        }
                    }
                }
                if (m.getStatus() != null) {
                    // status ordinal selects which indicator is shown
                    switch (m.getStatus().ordinal()) {
                        case 3:
                            if (holder.retryButton != null) {
                                holder.retryButton.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if (holder.sendProgressBar != null) {
                                holder.sendProgressBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 4:
                            if (holder.blockedBadge != null) {
                                holder.blockedBadge.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 0:
                            if (holder.infoImage != null) {
                                holder.infoImage.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
                if (holder.nicknameText != null) {
                    holder.nicknameText.setText(m.getNickname());
                }
                holder.timeText.setText(TimeFormatter.format(m.getTimeCreated()));
            }
            // The gap before a row is 20 dp when its layout differs from the row above, otherwise
            // 4 dp. The + 0.5f rounds to the nearest pixel. For example, at density 2.0 the gaps
            // are (int) 40.5 = 40 px and (int) 8.5 = 8 px. The first row always gets the small
            // gap.
            if (i > 0 && getItemViewType(i) != getItemViewType(i - 1)) {
                holder.itemView.setPadding(0, (int) (20 * density + 0.5f), 0, 0);
            } else {
                holder.itemView.setPadding(0, (int) (4 * density + 0.5f), 0, 0);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        try {
            // Only the avatar's pending Glide request is cleared on recycle. Failures are logged
            // at debug level and ignored.
            AppUtils.getRequestManager(messageHolder.avatarImage).clear(messageHolder.avatarImage);
        } catch (Throwable t) {
            Log.d("AChat", "Handled error while trying to clear imageView", t);
        }
    }

    /**
     * Holds the row's views and the message it is bound to. Click listeners created by the adapter
     * read message at tap time.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Also returned by getItemViewType for the current user's own messages, and used to select
         * the right-aligned layout.
         */
        public static final int VIEW_TYPE_SELF = 0;

        public TextView messageText;
        public TextView timeText;
        public TextView nicknameText;
        public FrameLayout imageContainer;
        public ImageView messageImage;
        public ImageView avatarImage;
        public ImageView infoImage;
        public LinearLayout rowContainer;
        public ProgressBar sendProgressBar;
        public View retryButton;
        public View blockedBadge;
        public ImageView actionButton;
        public ChatMessageView contentView;

        /**
         * Set on each bind of a non-null entry and read by every click listener for this holder.
         */
        public ChatRoomMessage message;

        public MessageViewHolder(View itemView) {
            super(itemView);

            messageText = (TextView) itemView.findViewById(R.id.txtMessage);
            timeText = (TextView) itemView.findViewById(R.id.timestamp);
            nicknameText = (TextView) itemView.findViewById(R.id.txtNickname);
            imageContainer = (FrameLayout) itemView.findViewById(R.id.imgMessageContainer);
            messageImage = (ImageView) itemView.findViewById(R.id.imgMessage);
            avatarImage = (ImageView) itemView.findViewById(R.id.ivUserChat);
            infoImage = (ImageView) itemView.findViewById(R.id.info_image);
            // Used without a null check here, so every layout, including the service one, must
            // contain row_container.
            rowContainer = itemView.findViewById(R.id.row_container);
            rowContainer.setSoundEffectsEnabled(false);
            sendProgressBar = itemView.findViewById(R.id.send_progress_bar);
            retryButton = itemView.findViewById(R.id.btn_retry);
            blockedBadge = itemView.findViewById(R.id.badge_blocked);
            contentView = itemView.findViewById(R.id.contentMessageChat);
            actionButton = itemView.findViewById(R.id.btn_action);
        }

        /** The adapter that created this holder. */
        public RoomMessageAdapter getOwnerAdapter() {
            return RoomMessageAdapter.this;
        }
    }
}
