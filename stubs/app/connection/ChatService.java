/*
 * Stand-in for the video-chat SDK's chat connection (the SDK and its chat server are not to be had
 * here), under the app's package name. login opens the signed-in user's connection to the
 * in-memory server (videochat.VideoChatServer); while it is open, the call signals sent to the
 * user reach the signal listeners (the call client), and send carries this user's signals to
 * others. getInstance() is the connection of this process; a test may make a second one for a
 * second user. No network.
 */
package app.connection;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ReconnectionListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import videochat.VideoChatServer;

public class ChatService implements VideoChatServer.Endpoint {
    private static ChatService instance;

    /** Told the call signals sent to this connection's user. */
    public interface SignalListener {
        void onSignal(VideoChatServer.Signal signal);
    }

    /** Whether a dropped connection may be opened again by itself. */
    public boolean reconnectionAllowed = true;
    /** Told how a reconnection goes. */
    public final Set<ReconnectionListener> connectionListeners = new CopyOnWriteArraySet<>();

    private final List<SignalListener> signalListeners = new CopyOnWriteArrayList<>();
    private QBUser user;
    private boolean loggedIn;

    public static synchronized ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    /** Opens the connection of the user, who must have an id and the password. */
    public synchronized void login(QBUser user) throws QBResponseException {
        if (loggedIn && this.user != null && this.user.getId().equals(user.getId())) {
            return;
        }
        if (loggedIn) {
            logout();
        }
        VideoChatServer.get().connect(user.getId(), user.getPassword(), this);
        this.user = user;
        loggedIn = true;
    }

    /** Closes the connection; nothing is received until the next login. */
    public synchronized void logout() {
        if (loggedIn) {
            VideoChatServer.get().disconnect(user.getId(), this);
        }
        loggedIn = false;
    }

    /** Opens the connection again for the user of the last login. */
    public synchronized void reconnect() throws QBResponseException {
        if (user == null) {
            throw new QBResponseException("Nobody to reconnect: no login yet");
        }
        if (!loggedIn) {
            login(user);
        }
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    /** The id of the connection's user, or null before the first login. */
    public synchronized Integer getUserId() {
        return user != null ? user.getId() : null;
    }

    /** Sends the signal to the user; false when it can't go (not logged in, or the user is offline). */
    public boolean send(int toUserId, VideoChatServer.Signal signal) {
        return isLoggedIn() && VideoChatServer.get().send(toUserId, signal);
    }

    public void addSignalListener(SignalListener listener) {
        signalListeners.add(listener);
    }

    public void removeSignalListener(SignalListener listener) {
        signalListeners.remove(listener);
    }

    @Override
    public void receive(VideoChatServer.Signal signal) {
        for (SignalListener listener : signalListeners) {
            listener.onSignal(signal);
        }
    }
}
