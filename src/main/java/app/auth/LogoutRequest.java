/*
 * Sends a DELETE to the login endpoint only while SessionManager reports an active session.
 * Without one, perform returns null and performAsync reports success at once without a network
 * call. On success it drops the active session and session data, then wipes the user preferences
 * file.
 */
package app.auth;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.core.EntityCallback;
import com.app.core.RestMethod;
import com.app.core.query.Query;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.rest.RestRequest;

public class LogoutRequest extends Query {

    @Override
    public String getUrl() {
        return buildUrl("login");
    }

    /**
     * DELETE REST METHOD
     */
    @Override
    public void setMethod(RestRequest request) {
        request.setMethod(RestMethod.DELETE);
    }

    @Override
    public void performAsync(EntityCallback qbEntityCallback) {
        if (SessionManager.getInstance().hasActiveSession()) {
            super.performAsync(qbEntityCallback);
        } else if (qbEntityCallback != null) {
            Bundle args = new Bundle();
            ((UserService.SignOutCallback) qbEntityCallback).onSuccess(null, args);
        }
    }

    @Override
    public Object perform() throws QBResponseException {
        return SessionManager.getInstance().hasActiveSession()
                ? super.perform()
                : null;
    }

    @Override
    public void onSuccess() {
        SessionManager.getInstance().clearActiveSession();
        SessionManager instance = SessionManager.getInstance();
        instance.sessionData = null;
        // userStorage must be a SecurePreferencesStore for this cast to succeed; clear followed by
        // apply empties every key in that file and writes to disk asynchronously.
        SharedPreferences.Editor editor = ((SecurePreferencesStore) instance.userStorage).prefs.edit();
        editor.clear();
        editor.apply();
    }

    @Override
    public boolean isSessionRequired() {
        return false;
    }
}
