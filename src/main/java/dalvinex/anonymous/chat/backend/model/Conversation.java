/*
 * Holds one conversation entry parsed by Gson, with the other side as a nested Profile built from
 * "target" and the latest message as a nested Message built from "last_message". Only power has a
 * setter, so the id, the blocked flag and the nested objects stay as parsed.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

public class Conversation {

    @SerializedName("id")
    private int id;
    @SerializedName("blocked")
    private boolean blocked;
    @SerializedName("target")
    private Profile target;
    @SerializedName("last_message")
    private Message lastMessage;
    @SerializedName("power")
    private boolean power;

    public int getId() {
        return id;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public Profile getTarget() {
        return target;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Conversation{");
        sb.append("id=").append(id);
        sb.append(", blocked=").append(blocked);
        // target is appended between single quotes, so the whole Profile.toString text appears
        // inside quotes here.
        sb.append(", target='").append(target).append('\'');
        sb.append(", lastMessage=").append(lastMessage);
        sb.append(", power=").append(power);
        sb.append('}');
        return sb.toString();
    }
}
