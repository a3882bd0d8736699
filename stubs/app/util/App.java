/*
 * Stand-in for the video-chat sample's application class (a sample app's class under the app's
 * package name; the app's own Application is AppGlobals): it gives the application's context,
 * the one that set the video-chat SDK up, and the sample's local users store.
 */
package app.util;

import android.content.Context;

import app.chat.service.core.util.Initializer;
import app.util.db.UsersDbManager;

public class App {
    private static final App INSTANCE = new App();

    public static App getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return Initializer.instance.application.getApplicationContext();
    }

    /** The store of the video-chat users known on this device. */
    public UsersDbManager getDataManager() {
        return UsersDbManager.getInstance(getContext());
    }
}
