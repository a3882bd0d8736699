/*
 * Handles the result of connecting to the Install Referrer service. On response code 0 it marks
 * the check as done, reads the referrer string and, if that string starts with refCode=, splits it
 * on & and stores the text taken after refCode= and room= into preferences, then closes the
 * connection. Code 2 only marks the check done, code 1 leaves the flag unset, and any other code
 * does nothing.
 */
package app.util3;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import app.util.AppUtils;

import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.List;

import kotlin.text.StringsKt;

public class InstallReferrerListener implements InstallReferrerStateListener {
    public final InstallReferrerClient installReferrerClient;

    /**
     * The AppGlobals argument is not kept; only the client is stored, because
     * onInstallReferrerSetupFinished reads the referrer from it.
     */
    public InstallReferrerListener(AppGlobals appGlobals, InstallReferrerClient installReferrerClient) {
        this.installReferrerClient = installReferrerClient;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case 0:
                Log.e("AChat", "onInstallReferrerSetupFinished: " + responseCode);
                // The flag is written before reading the referrer, so it stays set even if the
                // read below throws RemoteException.
                AppGlobals.setBooleanPref("checkedForReferrer", true);
                try {
                    String gReferrer = installReferrerClient.getInstallReferrer().getInstallReferrer();
                    Log.e("AChat", "onInstallReferrerSetupFinished: referrer: " + gReferrer);

                    // Example: "refCode=abc&room=42" is split into "refCode=abc" and "room=42",
                    // and each search below picks its segment; a referrer such as
                    // "utm_source=x&refCode=abc" fails this test and stores nothing.
                    if (!TextUtils.isEmpty(gReferrer) && gReferrer.startsWith("refCode=")) {
                        String separator = "refCode=";

                        String refCode = "";
                        // Because the string starts with refCode=, the first segment always
                        // matches this case-sensitive search.
                        for (String data : (List<String>) StringsKt.split(gReferrer, new char[]{'&'}, false, 0)) {
                            if (StringsKt.contains(data, separator, false)) {
                                refCode = AppUtils.substringAfterOrEmpty(data, separator);
                                break;
                            }
                        }
                        AppGlobals.setStringPref("referrerCode", refCode);

                        // Any segment containing room= matches, including a longer key such as
                        // "chatroom=5"; if none matches, an empty roomIdCode is still written,
                        // replacing any earlier value.
                        separator = "room=";
                        String roomId = "";
                        for (String data : (List<String>) StringsKt.split(gReferrer, new char[]{'&'}, false, 0)) {
                            if (StringsKt.contains(data, separator, false)) {
                                roomId = AppUtils.substringAfterOrEmpty(data, separator);
                                break;
                            }
                        }
                        AppGlobals.setStringPref("roomIdCode", roomId);
                    }

                    // Close the connection to the referrer service.
                    installReferrerClient.endConnection();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                Log.e("AChat", "onInstallReferrerSetupFinished: NOT SUPORTED");
                AppGlobals.setBooleanPref("checkedForReferrer", true);
                break;

            // Unlike code 2, this branch leaves checkedForReferrer unset.
            case 1:
                Log.e("AChat", "onInstallReferrerSetupFinished: NOT AVAILABLE");
                break;
        }
    }

    /**
     * Disconnection is ignored, and no reconnect is attempted.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
