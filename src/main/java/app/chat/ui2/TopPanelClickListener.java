package app.chat.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.ItemType;
import dalvinex.anonymous.chat.activity.ActionNotificationActivity;
import dalvinex.anonymous.chat.activity.BoostActivity;
import dalvinex.anonymous.chat.activity.BuyAvatarActivity;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.PowerUpActivity;
import dalvinex.anonymous.chat.activity.SelfieRoomActivity;
import dalvinex.anonymous.chat.backend.model.TopPanel;
import e.d.e.q;
import e.d.e.s;

/**
 * Opens the screen for the top panel's action. It dispatches on the action's ordinal, so
 * reordering that enum's constants changes which screen opens.
 */
public final class TopPanelClickListener implements View.OnClickListener {
    public final TopPanelFragment fragment;

    public TopPanelClickListener(TopPanelFragment topPanelFragment) {
        this.fragment = topPanelFragment;
    }

    @Override
    public final void onClick(View view) {
        TopPanelFragment topPanelFragment = this.fragment;
        TopPanel topPanel = topPanelFragment.topPanel;
        // No panel or no action shows the unsupported-action message.
        if (topPanel == null || topPanel.getAction() == null) {
            topPanelFragment.showUnsupportedAction();
            return;
        }
        int ordinal = topPanelFragment.topPanel.getAction().ordinal();
        // Ordinal 0 opens boost, 1 buy-avatar, 2 an action notification, 3 power-up, 4 a helper
        // call with the activity, 6 a selfie room and 7 a chat room. Ordinal 5 and any higher
        // value are unsupported.
        if (ordinal == 0) {
            topPanelFragment.q1(new Intent(topPanelFragment.G(), BoostActivity.class));
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal == 6) {
                            TopPanel selfiePanel = topPanelFragment.topPanel;
                            if (selfiePanel == null || selfiePanel.getParams() == null) {
                                topPanelFragment.showUnsupportedAction();
                                return;
                            }
                            try {
                                s params = topPanelFragment.topPanel.getParams();
                                // Missing keys default to room id 0, a null name and refresh time
                                // 0. The activity reads them as "room_id", "room_name" and
                                // "room_refresh_time".
                                int roomId = params.n("room_id") ? params.l("room_id").f() : 0;
                                String roomName = params.n("room_name") ? params.l("room_name").j() : null;
                                int refreshTime = params.n("refresh_time") ? params.l("refresh_time").f() : 0;
                                Intent intent = new Intent(topPanelFragment.G(), SelfieRoomActivity.class);
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("room_name", roomName);
                                intent.putExtra("room_refresh_time", refreshTime);
                                // This extra is the only difference from the chat-room branch.
                                intent.putExtra("start_selfie", true);
                                topPanelFragment.q1(intent);
                                return;
                            } catch (Throwable error) {
                                e.a.c.a.a.M("There is a problem with executing selfie action", error);
                                return;
                            }
                        } else if (ordinal != 7) {
                            topPanelFragment.showUnsupportedAction();
                        } else {
                            TopPanel chatRoomPanel = topPanelFragment.topPanel;
                            if (chatRoomPanel == null || chatRoomPanel.getParams() == null) {
                                topPanelFragment.showUnsupportedAction();
                                return;
                            }
                            try {
                                s params = topPanelFragment.topPanel.getParams();
                                int roomId = params.n("room_id") ? params.l("room_id").f() : 0;
                                String roomName = params.n("room_name") ? params.l("room_name").j() : null;
                                int refreshTime = params.n("refresh_time") ? params.l("refresh_time").f() : 0;
                                Intent intent = new Intent(topPanelFragment.G(), ChatRoomActivity.class);
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("room_name", roomName);
                                intent.putExtra("room_refresh_time", refreshTime);
                                topPanelFragment.q1(intent);
                                return;
                            } catch (Throwable error) {
                                e.a.c.a.a.M("There is a problem with executing chatroom action", error);
                                return;
                            }
                        }
                    } else {
                        e.e.e.a.a.a.W(topPanelFragment.D());
                    }
                } else {
                    topPanelFragment.q1(new Intent(topPanelFragment.G(), PowerUpActivity.class));
                }
            } else {
                TopPanel notificationPanel = topPanelFragment.topPanel;
                if (notificationPanel == null || notificationPanel.getParams() == null) {
                    topPanelFragment.showUnsupportedAction();
                    return;
                }
                s params = topPanelFragment.topPanel.getParams();
                String title = params.n("title") ? params.l("title").j() : null;
                String description = params.n("description") ? params.l("description").j() : null;
                String buttonLabel = params.n("button_label") ? params.l("button_label").j() : null;
                String iconUrl = params.n("icon_url") ? params.l("icon_url").j() : null;
                q actionParams = params.n("params") ? params.l("params").h() : null;
                ItemType itemType = null;
                // An absent or unknown "action" name falls back to ItemType.info instead of
                // failing, since valueOf throws on names it does not know.
                try {
                    if (params.n("action")) {
                        itemType = ItemType.valueOf(params.l("action").j());
                    }
                } catch (Throwable ignored) {
                }
                if (itemType == null) {
                    itemType = ItemType.info;
                }
                // The notification screen needs a title, description and button label; if any is
                // null or empty the panel is unsupported. The icon URL may stay null, and missing
                // params become "".
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(buttonLabel)) {
                    Intent intent = new Intent(topPanelFragment.G(), ActionNotificationActivity.class);
                    intent.putExtra("action", itemType.name());
                    intent.putExtra("title", title);
                    intent.putExtra("description", description);
                    intent.putExtra("buttonLabel", buttonLabel);
                    intent.putExtra("iconUrl", iconUrl);
                    intent.putExtra("actionParams", actionParams != null ? actionParams.toString() : "");
                    topPanelFragment.q1(intent);
                    return;
                }
                topPanelFragment.showUnsupportedAction();
            }
        } else {
            topPanelFragment.q1(new Intent(topPanelFragment.G(), BuyAvatarActivity.class));
        }
    }
}
