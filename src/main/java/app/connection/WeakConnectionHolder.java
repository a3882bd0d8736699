/*
 * Holds only a weak reference to an XMPP connection, so getConnection returns null once that
 * connection has been garbage collected.
 */
package app.connection;

import java.lang.ref.WeakReference;

import org.jivesoftware.smack.XMPPConnection;

public abstract class WeakConnectionHolder {

    public final WeakReference<XMPPConnection> connectionRef;

    public WeakConnectionHolder(final XMPPConnection connection) {
        super();
        connectionRef = new WeakReference<XMPPConnection>(connection);
    }

    public final XMPPConnection getConnection() {
        return connectionRef.get();
    }
}
