/*
 * Sends a tap on a notification's action button to the screen that its ItemType asks for. The
 * action and its JSON parameter string are read from the owning NotificationActionFragment on
 * every click. Each branch that starts an activity then finishes the host activity. Branches that
 * fail stay on the current screen. A null action makes the tap do nothing.
 */
package app.chat.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.model.ItemType;
import app.util.AppUtils;
import app.util.LogUtils;

import dalvinex.anonymous.chat.activity.BoostActivity;
import dalvinex.anonymous.chat.activity.BuyAvatarActivity;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.PowerUpActivity;
import dalvinex.anonymous.chat.activity.SelfieRoomActivity;

import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    public final NotificationActionFragment chatActionFragment;

    public ActionClickListener(NotificationActionFragment chatActionFragment) {
        this.chatActionFragment = chatActionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NotificationActionFragment fragment = this.chatActionFragment;
        ItemType action = fragment.action;
        if (action != null) {
            // Dispatch uses the enum's position, not its name: 0 opens a selfie room, 1 boost, 2
            // avatar purchase, 4 power-ups and 5 a chat room. Positions 3 and above 5 call
            // openMainAndFinish. Reordering ItemType's constants changes where each action leads.
            int ordinal = action.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                if (ordinal != 5) {
                                    // Positions above 5 also log under the fragment's TAG, which
                                    // position 3 does not.
                                    fragment.openMainAndFinish();
                                    Log.d(NotificationActionFragment.TAG, "Unsupported action");
                                } else if (TextUtils.isEmpty(fragment.actionParams)) {
                                    // Null or empty params are only reported: no activity starts
                                    // and the host stays open.
                                    AppUtils.reportException(new IllegalArgumentException("Action params are missing for chatroom action"));
                                } else {
                                    try {
                                        // Params must be a JSON object with int room_id and
                                        // refresh_time and a string room_name. getInt and
                                        // getString throw on a missing or mistyped key, which
                                        // lands in the catch below. For example
                                        // {"room_id":12,"room_name":"Lobby","refresh_time":30}
                                        // opens room 12.
                                        JSONObject params = new JSONObject(fragment.actionParams);
                                        int roomId = params.getInt("room_id");
                                        String roomName = params.getString("room_name");
                                        int refreshTime = params.getInt("refresh_time");
                                        Intent intent = new Intent(fragment.getContext(), ChatRoomActivity.class);
                                        intent.putExtra("room_id", roomId);
                                        intent.putExtra("room_name", roomName);
                                        // The refresh time goes out under room_refresh_time, a
                                        // different key from its JSON name.
                                        intent.putExtra("room_refresh_time", refreshTime);
                                        fragment.startActivity(intent);
                                        fragment.getActivity().finish();
                                    } catch (Throwable throwable) {
                                        LogUtils.logError("There is a problem with executing chat room action", throwable);
                                    }
                                }
                            } else {
                                fragment.startActivity(new Intent(fragment.getContext(), PowerUpActivity.class));
                                fragment.getActivity().finish();
                            }
                        } else {
                            fragment.openMainAndFinish();
                        }
                    } else {
                        fragment.startActivity(new Intent(fragment.getContext(), BuyAvatarActivity.class));
                        fragment.getActivity().finish();
                    }
                } else {
                    fragment.startActivity(new Intent(fragment.getContext(), BoostActivity.class));
                    fragment.getActivity().finish();
                }
            } else if (TextUtils.isEmpty(fragment.actionParams)) {
                AppUtils.reportException(new IllegalArgumentException("Action params are missing for selfie action"));
            } else {
                try {
                    JSONObject params = new JSONObject(fragment.actionParams);
                    int roomId = params.getInt("room_id");
                    String roomName = params.getString("room_name");
                    int refreshTime = params.getInt("refresh_time");
                    Intent intent = new Intent(fragment.getContext(), SelfieRoomActivity.class);
                    intent.putExtra("room_id", roomId);
                    intent.putExtra("room_name", roomName);
                    intent.putExtra("room_refresh_time", refreshTime);
                    // Same params and extras as the chat-room branch, plus start_selfie set to
                    // true, with the selfie room screen as target.
                    intent.putExtra("start_selfie", true);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                } catch (Throwable throwable) {
                    LogUtils.logError("There is a problem with executing selfie action", throwable);
                }
            }
        }
    }
}
