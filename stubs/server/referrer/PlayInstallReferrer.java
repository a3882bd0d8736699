/*
 * Stand-in for the Play Store's install referrer service, which can't be had here (the install
 * referrer library, com.android.installreferrer 2.2, is served; its client binds a service of the
 * Play Store app, and no device of this build has one). It is an InstallReferrerClient of its own:
 * the library's InstallReferrerClient.Builder hands it out under Robolectric
 * (ShadowInstallReferrerClientBuilder, named in src/test/resources/robolectric.properties), so the
 * app's first start connects to it and reads its install referrer through it, as it would through
 * the library's own client. (Putting a Play Store app with that service on the device instead would
 * tell Google Play services' checks that the store is there, and they would then fail otherwise.)
 *
 * It answers the referrer that the link which led the user to the store left (the store link's
 * "referrer" parameter, e.g. "refCode=<code>&room=<id>"). Nothing gives one but a test's own call
 * (installedFrom(...)) or the start command's setting (the system property chat.install_referrer).
 * Without one the app was installed from the store's own listing, and it answers as the store does
 * then: "utm_source=google-play&utm_medium=organic". It runs beside the app in the tests and the
 * start only.
 */
package referrer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class PlayInstallReferrer extends InstallReferrerClient {
    /** What the store answers for an install that no link led to. */
    public static final String ORGANIC = "utm_source=google-play&utm_medium=organic";

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    /** The client that the app built last (the running app process's). */
    private static volatile PlayInstallReferrer current;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;
    /** The referrer that the link the user followed to the store left; null: none. */
    private String referrer = System.getProperty("chat.install_referrer");

    PlayInstallReferrer() {
        current = this;
    }

    /** The client of the running app process. */
    public static PlayInstallReferrer current() {
        return current;
    }

    /** The app's install came from a link to the store that left {@code referrer} (null: none). */
    public synchronized void installedFrom(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public synchronized boolean isReady() {
        return state == CONNECTED;
    }

    /** Connects as the library's client does: the listener hears of it on the main thread. */
    @Override
    public synchronized void startConnection(InstallReferrerStateListener listener) {
        if (state == CONNECTED) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            return;
        }
        if (state != DISCONNECTED) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.DEVELOPER_ERROR);
            return;
        }
        state = CONNECTING;
        main.post(() -> {
            synchronized (this) {
                if (state != CONNECTING) {
                    return;
                }
                state = CONNECTED;
            }
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    @Override
    public synchronized void endConnection() {
        state = CLOSED;
    }

    /** The store's details of the app's install: the referrer it kept. */
    @Override
    public synchronized ReferrerDetails getInstallReferrer() {
        if (state != CONNECTED) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer == null ? ORGANIC : referrer);
        return new ReferrerDetails(details);
    }
}
