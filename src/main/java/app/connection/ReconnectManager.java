/*
 * Restarts the chat connection after an error close or when the network comes back, as long as it
 * was not closed normally, the chat service is not logged in and reconnection is allowed. Triggers
 * cancel any pending task by interrupting it, then submit a new one to a single-thread executor,
 * so attempts run one after another. Each task counts down in one-second steps, reports the
 * remaining seconds to the chat service's reconnection listeners and then calls reconnect.
 */
package app.connection;

import java.util.Collections;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

import com.app.core.helper.Logger;

public class ReconnectManager extends AbstractConnectionListener implements NetworkMonitor.ConnectivityListener {

    /**
     * Set by connectionClosed and cleared by connectionClosedOnError; it is volatile because the
     * reconnect thread reads it through shouldReconnect.
     */
    public volatile boolean closed = false;

    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future<?> reconnectFuture;

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        Logger.debug("connectivityChanged to " + isConnected);
        // Only a network becoming available triggers a reconnect, while losing the network leaves
        // a running task alone.
        if (shouldReconnect() && isConnected) {
            synchronized (this) {
                // The lock is the same one scheduleReconnect holds, so cancelling and replacing
                // the future cannot interleave between threads.
                if (reconnectFuture != null) {
                    reconnectFuture.cancel(true);
                }
            }
            scheduleReconnect();
        }
    }

    public final boolean shouldReconnect() {
        ChatService connection = ChatService.getInstance();
        return !closed && !connection.isLoggedIn() && connection.reconnectionAllowed;
    }

    public void notifyReconnectionFailed(Exception e2) {
        if (ChatService.getInstance().reconnectionAllowed) {
            for (ReconnectionListener listener : Collections.unmodifiableCollection(ChatService.getInstance().connectionListeners)) {
                listener.reconnectionFailed(e2);
            }
        }
    }

    @Override
    public void connectionClosedOnError(Exception e2) {
        // Clearing the flag lets an error close retry even if an earlier normal close had set it.
        closed = false;
        if (e2 instanceof XMPPException.StreamErrorException) {
            XMPPException.StreamErrorException streamErrorException = (XMPPException.StreamErrorException) e2;
            StreamError streamError = streamErrorException.getStreamError();
            // A conflict stream error returns early and schedules no reconnect.
            if (StreamError.Condition.conflict == streamError.getCondition()) {
                return;
            }
        }

        if (shouldReconnect()) {
            synchronized (this) {
                if (reconnectFuture != null) {
                    reconnectFuture.cancel(true);
                }
            }
            scheduleReconnect();
        }
    }

    @Override
    public void connectionClosed() {
        closed = true;
    }

    public synchronized void scheduleReconnect() {
        reconnectFuture = executor.submit(new ReconnectTask());
    }

    public class ReconnectTask implements Runnable {

        public int baseDelay;
        public int attempts;

        ReconnectTask() {
            attempts = 0;
            // baseDelay is a random whole number of seconds from 5 to 15, fixed for the life of
            // this task.
            baseDelay = new Random().nextInt(11) + 5;
        }

        @Override
        public void run() {
            Logger.debug("Starting reconnect");
            while (shouldReconnect() && !Thread.currentThread().isInterrupted()) {
                attempts++;

                int delay;
                // With baseDelay 8, attempts 1 to 7 wait 10 s, attempts 8 to 13 wait 48 s and
                // attempt 14 onward wait 240 s.
                if (attempts > 13)
                    delay = baseDelay * 6 * 5;
                else if (attempts > 7)
                    delay = baseDelay * 6;
                else
                    delay = 10;
                while (shouldReconnect() && delay > 0 && !Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1000);
                        delay--;
                        // The countdown stops early as soon as shouldReconnect turns false, for
                        // example after a successful login.
                        if (shouldReconnect()) {
                            final int final_delay = delay;
                            for (ReconnectionListener listener : Collections
                                    .unmodifiableCollection(ChatService.getInstance().connectionListeners)) {
                                listener.reconnectingIn(final_delay);
                            }
                        }
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag ends both loops, and the check below
                        // returns before any reconnect call.
                        Thread.currentThread().interrupt();
                        notifyReconnectionFailed(e);
                    }
                }

                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                try {
                    // State is checked again because it may have changed during the wait.
                    if (shouldReconnect()) {
                        ChatService.getInstance().reconnect();
                    }
                } catch (Exception e) {
                    notifyReconnectionFailed(e);
                }
            }
        }
    }
}
