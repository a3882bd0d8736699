package app.chat.core.calls;

import android.content.Context;

import com.quickblox.sample.videochat.java.activities.CallActivity;
import com.quickblox.users.model.QBUser;

import app.chat.ui.call.ChatCallListener;
import app.util3.UserUtils;

import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationUser;

/**
 * Opens the call screen for an incoming call once the caller is known. The caller's video-chat
 * login is the nickname the app knows the caller by, so the avatar comes from the stored
 * conversation user; an unknown caller is shown without one.
 */
public class CallActivityStarter implements ChatCallListener {

    @Override
    public void onUserLoaded(Context context, QBUser user) {
        int avatar = 0;
        String avatarUrl = "";
        ConversationUser caller = AnonymousChatDataBase.getInstance().userDao().findConversationUser(user.getLogin());
        if (caller != null) {
            avatar = UserUtils.getAvatarResId(caller);
            avatarUrl = UserUtils.getAvatarUrl(caller);
        }
        CallActivity.J0(context, true, avatar, avatarUrl);
    }
}
