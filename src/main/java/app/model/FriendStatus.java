/*
 * Maps friendship states to the strings a server uses for them, and back again.
 */
package app.model;

import android.text.TextUtils;

public enum FriendStatus {
    NO("no"),
    YES("yes"),
    SEND_REQUEST("sent-request"),
    RECEIVED_REQUEST("received-request"),
    UNKNOWN("unknown");

    private String serverStatus;

    FriendStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    /**
     * Matching ignores case, so Sent-Request gives SEND_REQUEST. Null or empty input gives null,
     * while any other unmatched text gives UNKNOWN, so callers face two different results when
     * nothing matches.
     */
    public static FriendStatus fromServerStatus(String serverStatus) {
        if (TextUtils.isEmpty(serverStatus)) {
            return null;
        }

        for (FriendStatus value : FriendStatus.values()) {
            if (value.getServerStatus().equalsIgnoreCase(serverStatus)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
