/*
 * Holds shared state for a WebRTC client: its executor, Android context, EGL base, AEC dump flag
 * and peer connection factory. getPeerConnectionFactory blocks on lock until the factory field is
 * non-null. A thread that stores the factory must call notify or notifyAll on lock while holding
 * it, or waiting callers never wake.
 */
package app.call.webrtc;

import android.content.Context;

import java.util.concurrent.Executor;

import app.call.webrtc.logging.Logger2;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;

public class RtcClient {
    public static final String TAG = RtcClient.class.getSimpleName();
    public static final Logger2 LOG = Logger2.create("RTCClient");

    public EglBase eglBase;
    public Executor executor;
    public Context context;
    public boolean aecDumpEnabled;
    public final Object lock = new Object();
    public PeerConnectionFactory peerConnectionFactory;
    public volatile boolean initialized;

    public RtcClient(Executor executor, Context context, EglBase eglBase) {
        this.executor = executor;
        this.context = context;
        this.eglBase = eglBase;
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        synchronized (lock) {
            // The loop, not an if, re-checks the field after every wakeup, so spurious wakeups are
            // harmless.
            while (peerConnectionFactory == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    LOG.error(TAG, "Waiting peerFactory failed");
                    // Restores the interrupt flag before throwing, so callers higher up can still
                    // see the interrupt.
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for peerFactory", e);
                }
            }
            return peerConnectionFactory;
        }
    }
}
