/*
 * Receives Firebase Cloud Messaging pushes and turns each one into local effects: posting
 * notifications, updating the local database and shared preferences, reloading an open chat,
 * broadcasting game events or starting a call login. onMessageReceived switches on the data's
 * "type" entry and parses the JSON held in its "data" entry. Static flags on ChatScrollFragment
 * and ChatRoomFragment tell it which conversation or room is on screen, so it can skip notifying
 * about that one. Notifications go through showNotification, which picks a default launch intent
 * from the notification id, creates the channel on Android O and later, and posts under the given
 * tag and id. onNewToken keeps the refreshed FCM token in preferences.
 */
package dalvinex.anonymous.chat.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.quickblox.sample.videochat.java.services.LoginService;

import androidx.core.app.NotificationCompat;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.ActionNotificationActivity;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.backend.model.Message;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.broadcast.NotifyCallerReceiver;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoom;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.ConversationUser;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.MessageModel;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.util.AppUtils;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.model.FriendStatus;
import app.model.ItemType;
import app.chat.ui2.ScrollRunnable;
import app.chat.ui2.ChatScrollFragment;
import app.chat.room.ChatRoomFragment;
import app.chat.conversation.ChatMessageViewModel;
import app.chat.conversation.SaveMessageOperation;
import app.chat.conversation.SetConversationPowerOperation;
import app.util3.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PushNotificationService
 */
public class Service extends FirebaseMessagingService {
    /**
     * Reassigned on every showNotification call and stays null until the first one.
     */
    public NotificationManager notificationManager = null;
    /**
     * Replaced by a new channel object on each showNotification call on Android O and later,
     * always with the package name as its id.
     */
    public NotificationChannel mNotificationChannel;

    /**
     * Dispatches on the "type" entry of message.getData(). Entries without a "type" key are dropped
     * without any report, and unknown types are reported. Parse failures are reported rather than
     * rethrown, but some branches catch only JSONException, so other exceptions still escape.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("PushNotificationService", "push notification received");
        Log.d("PushNotificationService", "notification data: " + message.getData());
        // Pushes that carry data entries go through the type switch, and pushes with none use the
        // notification payload below.
        if (message.getData().size() > 0) {
            if (message.getData().containsKey("type")) {
                final String type = message.getData().get("type");
                switch (type) {
                    case "boost_chat":
                        try {
                            final String boostData = message.getData().get("data");
                            final JSONObject boostJson = new JSONObject(boostData);
                            final String title = boostJson.getString("title");
                            final String msg = boostJson.getString("message");
                            final String from = boostJson.getString("target");

                            // Notifies unless the chat screen is active and showing this sender.
                            // For example, with the screen active and targetUser "b", a boost from
                            // "a" notifies, while one from "b" does not. With the screen active
                            // and a null targetUser, nothing is shown.
                            if (!ChatScrollFragment.isActive || (ChatScrollFragment.targetUser != null && !ChatScrollFragment.targetUser.equalsIgnoreCase(from))) {
                                final Intent i = new Intent(getApplicationContext(), ConversationActivity.class);
                                i.putExtra("user_phone", from);
                                i.putExtra("from_boost", true);
                                // A non-null intent bypasses showNotification's default choice. Id
                                // 10001018 with a null tag is also used by the action case, so a
                                // boost and an action notification replace each other.
                                showNotification(this.getApplicationContext(), 10001018, title, msg, null, i);
                            }
                        } catch (Throwable e) {
                            AppUtils.reportError(new Exception("Unable to parse boost chat notification: " + message.getData(), e));
                        }
                        break;
                    // These three types share one handler and differ only in the text they carry.
                    case "report_challenge":
                    case "report_resolved":
                    case "report":
                        try {
                            final String reportData = message.getData().get("data");
                            final JSONObject reportJson = new JSONObject(reportData);
                            final String target = reportJson.getString("target");
                            final String text = reportJson.getString("message");
                            final String title = reportJson.getString("title");

                            // Writes "1" under the target key in shared preferences, the same
                            // marker the message case writes for a message's sender.
                            AppGlobals.getPrefs().edit().putString(target, "1").apply();

                            // If the conversation with this target is already on screen, it is
                            // reloaded in place of posting a notification.
                            if (ChatScrollFragment.isActive && ChatScrollFragment.targetUser != null
                                    && ChatScrollFragment.targetUser.equalsIgnoreCase(target)) {

                                ChatScrollFragment.instance.reloadConversation();
                            } else {
                                Log.i("PushNotificationService", "Notifying User");
                                // With a null intent and id 10001016, showNotification opens
                                // ConversationActivity with user_phone set to the target. Using
                                // the target as the tag gives each target its own report
                                // notification.
                                showNotification(this.getApplicationContext(), 10001016, title, text, target, null);
                            }
                        } catch (JSONException e) {
                            AppUtils.reportError(new Exception("Unable to parse report push notification: " + message.getData(), e));
                        }
                        break;
                    case "friend_request":
                        // Declared outside the try so that the catch can report the raw payload.
                        String notificationData = null;
                        try {
                            notificationData = message.getData().get("data");
                            final JSONObject content = new JSONObject(notificationData);
                            final String text = content.getString("message");
                            final String title = content.getString("title");
                            final String from = content.getString("target");

                            // Unlike boost_chat, an active chat screen with a null targetUser
                            // counts as showing this sender, so the database is updated and no
                            // notification is posted.
                            if (ChatScrollFragment.isActive && (ChatScrollFragment.targetUser == null
                                    || ChatScrollFragment.targetUser.equalsIgnoreCase(from))) {
                                // The friend status is set in two places, the conversation's
                                // embedded target and the separate conversation user row. Each
                                // update is skipped when its record is not found.
                                ConversationModel conversation = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(from);
                                if (conversation != null && conversation.getTarget() != null) {
                                    conversation.getTarget().setFriendStatus(FriendStatus.RECEIVED_REQUEST);
                                    AnonymousChatDataBase.getInstance().conversationDao().update(conversation);
                                }

                                ConversationUser conversationUser =
                                        AnonymousChatDataBase.getInstance().userDao().findConversationUser(from);
                                if(conversationUser != null) {
                                    conversationUser.setFriendStatus(FriendStatus.RECEIVED_REQUEST);
                                    AnonymousChatDataBase.getInstance().userDao().updateConversationUser(conversationUser);
                                }
                            } else {
                                Log.i("PushNotificationService", "Notifying User");
                                // With a null intent and id 10001014, the notification opens
                                // ConversationActivity for this sender, and there is one
                                // friend-request notification per sender tag.
                                showNotification(this.getApplicationContext(), 10001014, title, text, from, null);
                            }

                        } catch (JSONException e) {
                            AppUtils.reportError(new Exception("Unable to parse friend_request push notification: " + notificationData, e));
                        }
                        break;

                    case "call_accept":
                        try {
                            final String data = message.getData().get("data");
                            final JSONObject jData = new JSONObject(data);
                            final String target = jData.getString("target");
                            // The "target" entry is a Profile encoded as a JSON string inside the
                            // JSON, so Gson parses it separately. The "qbid" entry must be an int.
                            final Profile targetUser = new Gson().fromJson(target, Profile.class);
                            final int qbId = jData.getInt("qbid");

                            // Acts only when the open chat is with this user's nickname and a call
                            // fragment exists. Otherwise the push has no effect at all.
                            if (ChatScrollFragment.isActive && ChatScrollFragment.targetUser != null
                                    && ChatScrollFragment.targetUser.equalsIgnoreCase(targetUser.getNickname())
                                    && ChatScrollFragment.instance.callFragment != null) {

                                // The fragment and qbid are passed to a ScrollRunnable that runs
                                // on AppUtils' network executor.
                                AppUtils.getNetworkExecutor().execute(new ScrollRunnable(ChatScrollFragment.instance, qbId));
                            }
                        } catch (JSONException e) {
                            AppUtils.reportError(new Exception("Unable to parse call_accept push notification: " + message.getData(), e));
                        }
                        break;
                    case "room_mention":
                        String roomData = null;
                        try {
                            roomData = message.getData().get("data");
                            final JSONObject content = new JSONObject(roomData);
                            final String text = content.getString("message");
                            final String title = content.getString("title");
                            final int roomId = content.getInt("room");

                            // Notifies unless the room screen is resumed on this very room. A
                            // resumed screen showing another room still gets the notification.
                            if (!ChatRoomFragment.resumed || ChatRoomFragment.roomId != roomId) {
                                Log.i("PushNotificationService", "Notifying User");
                                final Intent i = new Intent(getApplicationContext(), ChatRoomActivity.class);
                                i.putExtra("room_id", roomId);
                                // The room_name extra is added only when the room exists in the
                                // local database. Without it, the intent carries only room_id.
                                final ChatRoom room = AnonymousChatDataBase.getInstance().chatRoomDao().findRoom(roomId);
                                if (room != null) {
                                    i.putExtra("room_name", room.getName());
                                }
                                // Id 10001015 with a null tag, so a newer mention notification
                                // replaces the older one whatever room it is for.
                                showNotification(this.getApplicationContext(), 10001015, title, text, null, i);
                            }
                        } catch (JSONException e) {
                            AppUtils.reportError(new Exception("Unable to parse room_mention push notification: " + roomData, e));
                        }

                        break;
                    case "call_user":
                        try {
                            final String data = message.getData().get("data");
                            final JSONObject jData = new JSONObject(data);
                            final String target = jData.getString("target");
                            final Profile targetUser = new Gson().fromJson(target, Profile.class);
                            final Credentials credentials =
                                    CredentialsManager.getInstance().getCredentials();

                            // Before the call login, a conversation user row for the caller is
                            // inserted from the Profile if none exists for its nickname.
                            if (AnonymousChatDataBase.getInstance().userDao().findConversationUser(targetUser.getNickname()) == null) {
                                AnonymousChatDataBase.getInstance().userDao().insertConversationUsers(ConversationUser.convert(targetUser));
                            }

                            // Without a cached profile, the row insert above is the only effect of
                            // this push.
                            User user = UserUtils.loadCachedProfile();
                            if (user != null) {
                                final String phone = targetUser.getNickname();
                                final String TAG = NotifyCallerReceiver.LOG_TAG;
                                // The receiver's intent carries the caller's nickname as its
                                // "target" extra.
                                final Intent i = new Intent(this, NotifyCallerReceiver.class);
                                i.putExtra("target", phone);
                                // With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending
                                // broadcast of this kind is cancelled, so only the latest caller's
                                // target is delivered. FLAG_MUTABLE leaves the intent modifiable
                                // by whoever sends it.
                                final int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
                                final PendingIntent errorDelayedIntent = PendingIntent.getBroadcast(this, 0, i, flags);
                                LoginService.e(getApplicationContext(), user.getNickname(), credentials.password, errorDelayedIntent,true);
                            }

                        } catch (JSONException e) {
                            AppUtils.reportError(new Exception("Unable to parse call_user push notification: " + message.getData(), e));
                        }
                        break;
                    case "message":
                        // Boolean.parseBoolean returns true only for "true" in any letter case,
                        // and false for a missing entry.
                        boolean silent = false;
                        try {
                            silent = Boolean.parseBoolean(message.getData().get("silent"));
                        } catch (Throwable e) {
                        }
                        final Gson mapper = new Gson();
                        final Message msgModel = mapper.fromJson(message.getData().get("data"), Message.class);

                        final MessageModel modelForSave = MessageModel.convert(msgModel);
                        ChatMessageViewModel viewModel = new ChatMessageViewModel();
                        // The save is queued on DatabaseExecutor, while the conversation lookup
                        // and update below run directly on this thread.
                        DatabaseExecutor.execute(new SaveMessageOperation(viewModel, modelForSave));

                        // Writes the same "1" marker under the sender's target as the report cases
                        // do.
                        AppGlobals.getPrefs().edit().putString(modelForSave.getTarget(), "1").apply();

                        // restore the conversation in case it was deleted
                        String conversationTarget = modelForSave.getTarget();
                        ConversationModel conversation =
                                AnonymousChatDataBase.getInstance()
                                        .conversationDao()
                                        .findByTarget(conversationTarget);
                        // Only an existing conversation has its deleted flag cleared. No
                        // conversation is created here.
                        if (conversation != null) {
                            conversation.setDeleted(false);
                            AnonymousChatDataBase.getInstance().conversationDao().update(conversation);
                        }

                        // A "power" status also queues a SetConversationPowerOperation with true
                        // for this target, after the save has been queued.
                        if ("power".equals(modelForSave.getStatus())) {
                            DatabaseExecutor
                                    .execute(new SetConversationPowerOperation(viewModel,
                                            modelForSave.getTarget(), true));
                        }

                        /**
                         * NOTIFICATION GENERATION HERE
                         */

                        String notificationText = null;

                        // Status is checked before type, so a hidden image gets the hidden-message
                        // text rather than the photo string. Any type other than image, text or
                        // service leaves notificationText null, so no notification follows.
                        if ("hidden".equals(modelForSave.getStatus())) {
                            notificationText = getString(R.string.hidden_message_notification_text);
                        } else if ("image".equals(modelForSave.getType())) {
                            notificationText = getString(R.string.photo_message);
                        } else if ("text".equals(modelForSave.getType())) {
                            notificationText = modelForSave.getMessage();
                        } else if ("service".equals(modelForSave.getType())) {
                            notificationText = modelForSave.getMessage();
                        }

                        // This exact text, compared ignoring case, reloads an open chat with the
                        // sender even when the push is silent, because the silent flag is checked
                        // only afterwards.
                        if ("We are now friends!".equalsIgnoreCase(notificationText)) {
                            if (ChatScrollFragment.isActive && ChatScrollFragment.targetUser != null
                                    && ChatScrollFragment.targetUser.equalsIgnoreCase(modelForSave.getTarget())) {

                                ChatScrollFragment.instance.reloadConversation();
                            }
                        }

                        if (!silent && notificationText != null) {
                            // Uses the same rule as boost_chat: with the chat screen active and a
                            // null targetUser, no notification is posted.
                            if (!ChatScrollFragment.isActive || (ChatScrollFragment.targetUser != null && !ChatScrollFragment.targetUser.equalsIgnoreCase(modelForSave.getTarget()))) {

                                Log.i("PushNotificationService", "Notifying User");
                                Log.i("PushNotificationService", "number " + modelForSave.getTarget());

                                // The sender's target serves as the title, the tag and the
                                // user_phone extra. Under id 10001010, each sender keeps a single
                                // message notification, and a newer one replaces it.
                                showNotification(this.getApplicationContext(), 10001010, modelForSave.getTarget(), notificationText, modelForSave.getTarget(), null);
                            }
                        }

                        break;

                    case "game":
                        try {
                            final String data = message.getData().get("data");

                            final JSONObject jData = new JSONObject(data);
                            // the title is required even though it is not used
                            jData.getString("title");
                            final String text = jData.getString("message");
                            final String target = jData.getString("target");

                            final String event = jData.getString("event");

                            // setPackage limits delivery to this app's own receivers. Receivers
                            // have to register this exact action string.
                            final Intent i = new Intent("dalvinex.anonymous.chatGAME_UPDATE");
                            i.setPackage(getPackageName());
                            i.putExtra("target", target);
                            i.putExtra("event", event);
                            i.putExtra("message", text);
                            // No notification is posted; the broadcast's target, event and message
                            // extras are this branch's only output.
                            sendBroadcast(i);

                        } catch (Throwable e) {
                            AppUtils.reportError(new Exception("Unable to parse game notification: " + message.getData(), e));
                        }
                        break;

                    case "promo":
                        // handlePromo catches its own failures, so nothing from it reaches this
                        // switch.
                        handlePromo(message);
                        break;

                    case "new_version":
                        try {
                            // Opens MainActivity with an "action" extra of "update".
                            final Intent launchIntent = new Intent(getApplicationContext(), MainActivity.class);
                            launchIntent.putExtra("action", "update");

                            String title = "New version";
                            String text = "New version is available!";
                            // The defaults stay when message.getNotification() is null or its title
                            // or body is empty.
                            if (message.getNotification() != null) {
                                if (!TextUtils.isEmpty(message.getNotification().getTitle())) {
                                    title = message.getNotification().getTitle();
                                }
                                if (!TextUtils.isEmpty(message.getNotification().getBody())) {
                                    text = message.getNotification().getBody();
                                }
                            }
                            // Id 10001017 with a null tag, so only one update notification is
                            // shown at a time.
                            showNotification(getApplicationContext(), 10001017, title, text, null, launchIntent);
                        } catch (Throwable e) {
                            AppUtils.reportError(new Exception("Unable to parse update notification: " + message.getData(), e));
                        }
                        break;
                    case "system":
                        String systemNote = null;
                        try {
                            systemNote = message.getData().get("data");
                            final JSONObject content = new JSONObject(systemNote);
                            final String text = content.getString("message");
                            final String title = content.getString("title");
                            // With a null intent and id 10001011, this opens MainActivity, and
                            // each system notification replaces the previous one.
                            showNotification(getApplicationContext(), 10001011, title, text, null, null);

                        } catch (JSONException e) {
                            AppUtils.reportError(new Exception("Unable to parse system push notification: " + systemNote, e));
                        }
                        break;

                    case "action":
                        try {
                            final String actionData = message.getData().get("data");
                            final JSONObject jData = new JSONObject(actionData);
                            final String text = jData.getString("message");
                            final String title = jData.getString("title");
                            final String description = jData.getString("description");
                            final String buttonLabel = jData.getString("button_label");
                            // icon_url and params are optional and go into the intent as null
                            // extras when absent. The other fields are required, and a missing one
                            // throws into the outer catch.
                            final String iconUrl = jData.has("icon_url") ? jData.getString("icon_url") : null;
                            final String actionParams = jData.has("params") ? jData.getString("params") : null;

                            ItemType action = null;
                            // An action name that is not an ItemType constant, or a missing
                            // "action" key, leaves action null.
                            try {
                                action = ItemType.valueOf(jData.getString("action"));
                            } catch (Throwable e) {

                            }

                            if (action == null) {
                                // The action is read again here, so a missing "action" key throws
                                // at this point and is reported by the outer catch instead.
                                AppUtils.reportError(new IllegalArgumentException("Notification action not supported: " + jData.getString("action")));
                            } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(buttonLabel)) {
                                final Intent i = new Intent(getApplicationContext(), ActionNotificationActivity.class);
                                i.putExtra("action", action.name());
                                i.putExtra("title", title);
                                i.putExtra("description", description);
                                i.putExtra("buttonLabel", buttonLabel);
                                i.putExtra("iconUrl", iconUrl);
                                i.putExtra("actionParams", actionParams);
                                // Shares id 10001018 and the null tag with boost_chat, so each of
                                // these replaces the other.
                                showNotification(this.getApplicationContext(), 10001018, title, text, null, i);
                            } else {
                                Log.d("PushNotificationService", "Action notification does not contain all the fields required. " + actionData);
                                AppUtils.reportError(new IllegalArgumentException("Missing field for action screen: " + actionData));
                            }
                        } catch (Throwable e) {
                            AppUtils.reportError(new Exception("Unable to parse action notification: " + message.getData(), e));
                        }
                        break;

                    case "message_seen":
                        try {
                            final String seenData = message.getData().get("data");
                            final JSONObject jData = new JSONObject(seenData);
                            final String target = jData.getString("target");
                            // message_id is read as a long and passed to markSeen together with
                            // the target.
                            final long seenPosition = jData.getLong("message_id");

                            new ChatMessageViewModel();
                            // Runs directly on this thread, not through DatabaseExecutor, and no
                            // notification is posted.
                            AnonymousChatDataBase.getInstance().messageDao().markSeen(target, seenPosition);

                        } catch (JSONException e) {
                            AppUtils.reportError(new Exception("Unable to parse message_seen push notification: " + message.getData(), e));
                        }
                        break;

                    default:
                        // A data push whose type matches no case is reported and otherwise
                        // ignored.
                        AppUtils.reportError(new Exception("unknown notification type: " + type));
                }
            }
        } else {
            // Pushes with no data entries use message.getNotification() directly. Id 10001012 with a null tag
            // means each replaces the previous one.
            showNotification(this.getApplicationContext(), 10001012,
                    message.getNotification().getTitle(),
                    message.getNotification().getBody(),
                    null, null);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.i("TOKEN", "FCM TOKEN received");
        // Null or blank tokens are ignored entirely.
        if (token != null && !token.trim().isEmpty()) {
            AppGlobals.setStringPref("fcm_token", token);
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            // The token is always stored. AppUtils.sendLog receives it, read back from the
            // preference just written, only when the credentials carry a user id.
            if (credentials.userId != null) {
                AppUtils.sendLog(AppGlobals.getStringPref("fcm_token"));
            }
        }
    }

    /**
     * Posts a single notification keyed by tag and id, so a later call with the same pair replaces
     * it. A null intent is filled in from the id: 10001010, 10001014 and 10001016 open
     * ConversationActivity with user_phone set to the tag, and every other id opens MainActivity.
     */
    public void showNotification(Context context,
                                 int id,
                                 final String title,
                                 final String text,
                                 final String tag,
                                 Intent intent) {

        // The package name is the one channel id used for every notification this service posts.
        String channelId = context.getPackageName();
        notificationManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);

        if (intent == null) {
            if (id == 10001010 || id == 10001014 || id == 10001016) {
                intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("user_phone", tag);
            } else {
                intent = new Intent(context, MainActivity.class);
            }
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the activity together with its declared parent activities, so pressing Back from
        // the opened screen returns through them.
        stackBuilder.addNextIntentWithParentStack(intent);

        final int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Whole seconds since the epoch plus the tag's hash, so notifications in different seconds
        // or for different tags get distinct pending intents. Pending intents match on request
        // code and intent, not extras, so two notifications for the same activity and tag within
        // one second share one pending intent. FLAG_UPDATE_CURRENT then gives the earlier one the
        // later extras.
        final int requestCode = (int) ((System.currentTimeMillis() / 1000 + (tag != null ? tag.hashCode() : 0)) % Integer.MAX_VALUE);
        // For example, at second 1000 with a null tag the request code is 1000, and a tag hashing
        // to -3 gives 997. A negative hash can make the code negative, which getPendingIntent
        // accepts.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(requestCode, pendingFlags);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

        notificationBuilder.setContentText(text);
        // On Android O and later, sound and vibration are governed by the channel, so these
        // defaults and the sound below apply only on older versions.
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        notificationBuilder.setContentIntent(resultPendingIntent);
        // Auto-cancel removes the notification when the user taps it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));

        notificationBuilder.setColorized(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // A null or empty title leaves the title unset, so only the text is shown.
        if (title != null && !"".equals(title)) {
            notificationBuilder.setContentTitle(title);
        }

        // Notification channels exist only from Android O. Creating a channel whose id already
        // exists does not add a second one, so calling this on every notification keeps a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = context.getString(R.string.app_name);
            // Once the channel exists, the user's settings for it take precedence over this
            // importance on later calls.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mNotificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationBuilder.setChannelId(channelId);
            notificationManager.createNotificationChannel(mNotificationChannel);
        }

        // A null tag keys the notification by id alone, which is why the null-tag ids above
        // replace their own earlier notifications.
        notificationManager.notify(tag, id, notificationBuilder.build());
    }

    /**
     * Notifies of a promotion; the notification opens BuyCredits, which shows the promotion store
     * for promotionLength seconds and cancels id 10001013 when it is shown.
     */
    public final void handlePromo(RemoteMessage message) {
        // promotionLength must be present as an int. A missing value throws inside this try and is
        // reported, and no notification is posted.
        try {
            final String promoData = message.getData().get("data");
            final JSONObject jData = new JSONObject(promoData);
            final String title = jData.getString("title");
            final String text = jData.getString("message");
            final Intent i = new Intent(getApplicationContext(), BuyCredits.class);
            i.putExtra("promotionLength", jData.getInt("promotionLength"));
            showNotification(getApplicationContext(), 10001013, title, text, null, i);
        } catch (Throwable e) {
            AppUtils.reportError(new Exception("Unable to parse promo notification: " + message.getData(), e));
        }
    }
}
