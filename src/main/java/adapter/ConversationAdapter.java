/*
 * Binds ConversationModel rows into a ListView using one delegate_message row per conversation.
 * getView reuses rows through a ViewHolder kept in the view's tag, then fills in the name, preview
 * text, time, avatar and three badges from the model. Each visibility, typeface and background is
 * set on both branches, so a reused row keeps nothing from the conversation it showed before.
 * Avatar taps go to ProfileClickListener, which reads this adapter's listener field when clicked.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.util.AppUtils;
import app.util3.TimeFormatter;
import app.util3.UserUtils;

import java.util.ArrayList;

public class ConversationAdapter extends BaseAdapter {

    public interface ItemListener {
    }

    public ArrayList<ConversationModel> conversations;

    public ItemListener listener;

    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it refers to
     * the current row only during that call.
     */
    public ViewHolder holder;

    public ConversationAdapter(ArrayList<ConversationModel> conversations, ItemListener listener) {
        super();
        this.conversations = conversations;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the id of the conversation's message, not its position.
        return conversations.get(position).getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to reuse, so one is inflated and its child
        // views are looked up once into a new ViewHolder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.delegate_message, parent, false);
            holder = new ViewHolder();
            holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.messageText = (TextView) convertView.findViewById(R.id.message_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.unreadBadge = (ImageView) convertView.findViewById(R.id.un_read);
            holder.blockedBadge = (ImageView) convertView.findViewById(R.id.blocked_user_badge);
            holder.rowContainer = convertView.findViewById(R.id.row_container);
            holder.powerBadge = convertView.findViewById(R.id.power_badge);
            // Storing the holder as the tag lets a reused row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConversationModel conversationModel = conversations.get(position);
        holder.userName.setText(conversationModel.getTarget().getNickname());
        // A hidden status replaces the preview with a fixed notice, whatever the message type is.
        if ("hidden".equals(conversationModel.getStatus())) {
            holder.messageText.setText(R.string.hidden_message_notification_text);
        } else {
            String messageType = conversationModel.getType();
            if (messageType != null) {
                // Text and service messages show their body; "image" or "images" shows a photo
                // label; any other non-null type shows an unsupported label.
                if ("text" .equals(messageType) || "service" .equals(messageType)) {
                    holder.messageText.setText(conversationModel.getMessage());
                } else if ("image" .equals(messageType) || "images" .equals(messageType)) {
                    holder.messageText.setText(R.string.photo_message);
                } else {
                    holder.messageText.setText(R.string.unsupported_message);
                }
            } else {
                // A message with no type shows its body as plain text.
                holder.messageText.setText(conversationModel.getMessage());
            }
        }
        holder.timeText.setText(TimeFormatter.format(conversationModel.getTime()));

        String str = conversationModel.getTarget().getNickname();
        // The unread badge shows when the shared preferences contain a key equal to the partner's
        // nickname. For example, a stored key "guest42" marks the row for nickname "guest42" as
        // unread.
        if (AppGlobals.getPrefs().contains(str)) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }
        
        User user = conversationModel.getTarget();
        // A new listener is set on every bind, so a reused row's avatar opens the profile of its
        // current user.
        holder.userImage.setOnClickListener(new ProfileClickListener(this, user));
        if (null != user) {
            // With no avatar URL, support accounts get their service icon, users with a local
            // avatar resource (any id other than -1) get that drawable, and all others load the
            // URL built by UserUtils.getAvatarUrl.
            if (TextUtils.isEmpty(user.getAvatarUrl())) {
                if (UserUtils.isSupportAccount(user.getNickname())) {
                    holder.userImage.setImageResource(UserUtils.getServiceIconRes(user.getNickname()));
                } else if (UserUtils.getAvatarResId(user) != -1) {
                    holder.userImage.setImageResource(UserUtils.getAvatarResId(user));
                } else {
                    AppUtils.getRequestManager(holder.userImage)
                            .load(UserUtils.getAvatarUrl(user))
                            .into(holder.userImage);
                }
            } else {
                // An explicit avatar URL is loaded directly through the request manager.
                AppUtils.getRequestManager(holder.userImage)
                        .load(user.getAvatarUrl())
                        .into(holder.userImage);
            }
        }

        if (conversationModel.isBlocked()) {
            holder.blockedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.blockedBadge.setVisibility(View.GONE);
        }

        // Power conversations get a bold name, a white background and a visible power badge. Their
        // unread badge is hidden even if it was shown above, because this block runs later.
        if (conversationModel.isPower()) {
            holder.powerBadge.setVisibility(View.VISIBLE);
            holder.userName.setTypeface(null, Typeface.BOLD);
            holder.rowContainer.setBackgroundColor(Color.WHITE);
            holder.unreadBadge.setVisibility(View.GONE);
        } else {
            holder.powerBadge.setVisibility(View.GONE);
            holder.userName.setTypeface(null, Typeface.NORMAL);
            holder.rowContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        
        return convertView;
    }

    /**
     * Holds the child views of one inflated row so they are looked up only once per view.
     */
    public class ViewHolder {
        public ImageView userImage;
        public TextView userName;
        public TextView messageText;
        public TextView timeText;
        public ImageView unreadBadge;
        public ImageView blockedBadge;
        public View rowContainer;
        public View powerBadge;
    }

}
