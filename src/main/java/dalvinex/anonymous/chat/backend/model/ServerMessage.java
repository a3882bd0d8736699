/*
 * Gson holder for the single "message" string of a server reply, left null if the key is absent.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

public class ServerMessage {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
