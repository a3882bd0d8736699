package app.chat.ui.call;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.app.core.EntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import app.voip.ui.VoipSessionListener;

/**
 * Hands the caller, once fetched from the video-chat service, to the listener. A failed fetch is
 * only logged.
 */
public class UserLoadCallback implements EntityCallback<QBUser> {
    public final ChatCallListener listener;
    public final Context context;

    public UserLoadCallback(ChatCallListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onSuccess(QBUser user, Bundle params) {
        listener.onUserLoaded(context, user);
    }

    @Override
    public void onError(QBResponseException error) {
        Log.e(VoipSessionListener.TAG, "Unable to load the caller: " + error.getMessage());
    }
}
