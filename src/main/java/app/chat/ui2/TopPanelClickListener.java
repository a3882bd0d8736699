/*
 * Runs the action of the fragment's TopPanel when the panel is tapped, choosing the destination by
 * the ordinal of the action enum. Ordinals 0, 1 and 3 open the boost, avatar purchase and power-up
 * screens, and 4 launches an app update. Ordinal 2 opens an action notification built from the
 * panel's params, and 6 and 7 open the selfie room and chat room with room details read from
 * params. Any other ordinal, a missing panel or action, or missing params for the param-driven
 * actions ends in showUnsupportedAction.
 */
package app.chat.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.ItemType;
import app.util.AppUtils;
import app.util.LogUtils;
import dalvinex.anonymous.chat.activity.ActionNotificationActivity;
import dalvinex.anonymous.chat.activity.BoostActivity;
import dalvinex.anonymous.chat.activity.BuyAvatarActivity;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.PowerUpActivity;
import dalvinex.anonymous.chat.activity.SelfieRoomActivity;
import dalvinex.anonymous.chat.backend.model.TopPanel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class TopPanelClickListener implements View.OnClickListener {
    public final TopPanelFragment fragment;

    public TopPanelClickListener(TopPanelFragment topPanelFragment) {
        this.fragment = topPanelFragment;
    }

    @Override
    public final void onClick(View view) {
        TopPanelFragment topPanelFragment = this.fragment;
        TopPanel topPanel = topPanelFragment.topPanel;
        // This check comes first so that getAction below never runs on a null panel or returns
        // null.
        if (topPanel == null || topPanel.getAction() == null) {
            topPanelFragment.showUnsupportedAction();
            return;
        }
        int ordinal = topPanelFragment.topPanel.getAction().ordinal();
        // The nested inequality checks read as one chain: 0, 1, 2, 3, 4, 6 and 7 each have a
        // branch, while 5 and any ordinal above 7 reach the showUnsupportedAction call in the
        // ordinal != 7 branch.
        if (ordinal == 0) {
            topPanelFragment.startActivity(new Intent(topPanelFragment.getContext(), BoostActivity.class));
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
                            // Missing keys default to room 0, a null name and refresh time 0. A
                            // value of the wrong JSON type makes getAsInt or getAsString throw;
                            // the error is logged, and the user stays on the current screen
                            // without the unsupported message.
                            try {
                                JsonObject params = topPanelFragment.topPanel.getParams();
                                int roomId = params.has("room_id") ? params.get("room_id").getAsInt() : 0;
                                String roomName = params.has("room_name") ? params.get("room_name").getAsString() : null;
                                int refreshTime = params.has("refresh_time") ? params.get("refresh_time").getAsInt() : 0;
                                Intent intent = new Intent(topPanelFragment.getContext(), SelfieRoomActivity.class);
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("room_name", roomName);
                                intent.putExtra("room_refresh_time", refreshTime);
                                // Besides the activity class, start_selfie is the only extra that
                                // differs from the chat-room branch below.
                                intent.putExtra("start_selfie", true);
                                topPanelFragment.startActivity(intent);
                                return;
                            } catch (Throwable error) {
                                LogUtils.logError("There is a problem with executing selfie action", error);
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
                            // The same defaults and error handling as the selfie branch apply
                            // here.
                            try {
                                JsonObject params = topPanelFragment.topPanel.getParams();
                                int roomId = params.has("room_id") ? params.get("room_id").getAsInt() : 0;
                                String roomName = params.has("room_name") ? params.get("room_name").getAsString() : null;
                                int refreshTime = params.has("refresh_time") ? params.get("refresh_time").getAsInt() : 0;
                                Intent intent = new Intent(topPanelFragment.getContext(), ChatRoomActivity.class);
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("room_name", roomName);
                                intent.putExtra("room_refresh_time", refreshTime);
                                topPanelFragment.startActivity(intent);
                                return;
                            } catch (Throwable error) {
                                LogUtils.logError("There is a problem with executing chatroom action", error);
                                return;
                            }
                        }
                    } else {
                        // Ordinal 4 goes to AppUtils.launchUpdate with the host activity instead
                        // of starting a screen here.
                        AppUtils.launchUpdate(topPanelFragment.getActivity());
                    }
                } else {
                    topPanelFragment.startActivity(new Intent(topPanelFragment.getContext(), PowerUpActivity.class));
                }
            } else {
                TopPanel notificationPanel = topPanelFragment.topPanel;
                if (notificationPanel == null || notificationPanel.getParams() == null) {
                    topPanelFragment.showUnsupportedAction();
                    return;
                }
                JsonObject params = topPanelFragment.topPanel.getParams();
                String title = params.has("title") ? params.get("title").getAsString() : null;
                String description = params.has("description") ? params.get("description").getAsString() : null;
                String buttonLabel = params.has("button_label") ? params.get("button_label").getAsString() : null;
                String iconUrl = params.has("icon_url") ? params.get("icon_url").getAsString() : null;
                // The nested "params" object is forwarded as its JSON text, or as an empty string
                // when it is absent.
                JsonElement actionParams = params.has("params") ? params.get("params").getAsJsonObject() : null;
                ItemType itemType = null;
                // An unknown action name makes valueOf throw IllegalArgumentException, which is
                // caught so the type falls back to ItemType.info; for example, "action":"bogus" is
                // passed on as "info".
                try {
                    if (params.has("action")) {
                        itemType = ItemType.valueOf(params.get("action").getAsString());
                    }
                } catch (Throwable ignored) {
                }
                if (itemType == null) {
                    itemType = ItemType.info;
                }
                // Title, description and button_label must all be non-empty;
                // {"title":"Hi","description":"Text"} without button_label shows the unsupported
                // message. A missing icon_url is still allowed and goes out as a null extra.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(buttonLabel)) {
                    Intent intent = new Intent(topPanelFragment.getContext(), ActionNotificationActivity.class);
                    intent.putExtra("action", itemType.name());
                    intent.putExtra("title", title);
                    intent.putExtra("description", description);
                    intent.putExtra("buttonLabel", buttonLabel);
                    intent.putExtra("iconUrl", iconUrl);
                    intent.putExtra("actionParams", actionParams != null ? actionParams.toString() : "");
                    topPanelFragment.startActivity(intent);
                    return;
                }
                topPanelFragment.showUnsupportedAction();
            }
        } else {
            topPanelFragment.startActivity(new Intent(topPanelFragment.getContext(), BuyAvatarActivity.class));
        }
    }
}
