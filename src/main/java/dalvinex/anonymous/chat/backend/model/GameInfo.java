package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "info" part of a game: its ids, its name (the game screen's title), an optional description
 * (shown by the info button) and whether it is still running.
 */
public class GameInfo {

    @SerializedName("id")
    private int id;
    @SerializedName("session_id")
    private int sessionId;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("active")
    private boolean active;

    public int getId() {
        return id;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean getActive() {
        return active;
    }
}
