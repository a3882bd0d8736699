/*
 * Tears down a client's peer connection factory as a Runnable: it stops the AEC dump if that flag
 * is on, disposes the factory, clears the field, then drops the client's executor.
 */
package app.call.webrtc;

import org.webrtc.PeerConnectionFactory;

public class DisposeTask implements Runnable {
    public final RtcClient client;

    public DisposeTask(RtcClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        RtcClient.LOG.debug(RtcClient.TAG, "start dispose Peer factory");
        PeerConnectionFactory factory = client.peerConnectionFactory;
        if (factory != null) {
            if (client.aecDumpEnabled) {
                factory.stopAecDump();
            }
            client.peerConnectionFactory.dispose();
            client.peerConnectionFactory = null;
        }
        RtcClient.LOG.debug(RtcClient.TAG, "dispose Peer factory done");
        // The executor is cleared even when no factory was present.
        client.executor = null;
    }
}
