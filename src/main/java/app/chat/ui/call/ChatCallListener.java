package app.chat.ui.call;

import android.content.Context;

import com.quickblox.users.model.QBUser;

import app.voip.ui.VoipSessionListener;

/**
 * The session listener's listener: told who is calling once that video-chat user is known, so
 * that the incoming call can be shown.
 */
public interface ChatCallListener extends VoipSessionListener.Listener {

    void onUserLoaded(Context context, QBUser user);
}
