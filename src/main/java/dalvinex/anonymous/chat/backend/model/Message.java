/*
 * Read-only Gson model of one chat message. Every field but the int id is kept as the raw JSON
 * string, including "type", "direction", "status" and the "when" time, so callers compare or parse
 * these strings themselves. With no setters, a parsed instance stays as Gson built it.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("id")
    private int id;
    @SerializedName("target")
    private String target;
    @SerializedName("message")
    private String message;
    @SerializedName("type")
    private String type;
    @SerializedName("direction")
    private String direction;
    @SerializedName("when")
    private String when;
    @SerializedName("status")
    private String status;

    public String getDirection() {
        return direction;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public String getWhen() {
        return when;
    }
}
