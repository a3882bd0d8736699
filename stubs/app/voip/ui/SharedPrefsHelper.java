/*
 * Stand-in for the video-chat sample's preferences helper (a sample app's class under the app's
 * package name): its own preferences file, which keeps the user signed in to the video-chat
 * service (id, login, password, full name).
 */
package app.voip.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.quickblox.users.model.QBUser;

import app.util.App;

public class SharedPrefsHelper {
    private static final String PREFS_NAME = "videochat_prefs";
    private static final String QB_USER_ID = "qb_user_id";
    private static final String QB_USER_LOGIN = "qb_user_login";
    private static final String QB_USER_PASSWORD = "qb_user_password";
    private static final String QB_USER_FULL_NAME = "qb_user_full_name";

    private static SharedPrefsHelper instance;

    private final SharedPreferences prefs;

    private SharedPrefsHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper(App.getInstance().getContext());
        }
        return instance;
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public void saveQbUser(QBUser user) {
        getEditor()
                .putInt(QB_USER_ID, user.getId())
                .putString(QB_USER_LOGIN, user.getLogin())
                .putString(QB_USER_PASSWORD, user.getPassword())
                .putString(QB_USER_FULL_NAME, user.getFullName())
                .apply();
    }

    /** Whether a signed-in user is kept: login and password. */
    public boolean hasQbUser() {
        return prefs.contains(QB_USER_LOGIN) && prefs.contains(QB_USER_PASSWORD);
    }

    /** The kept user, or null. */
    public QBUser getQbUser() {
        if (!hasQbUser()) {
            return null;
        }
        QBUser user = new QBUser(prefs.getString(QB_USER_LOGIN, null), prefs.getString(QB_USER_PASSWORD, null));
        if (prefs.contains(QB_USER_ID)) {
            user.setId(prefs.getInt(QB_USER_ID, 0));
        }
        user.setFullName(prefs.getString(QB_USER_FULL_NAME, null));
        return user;
    }
}
