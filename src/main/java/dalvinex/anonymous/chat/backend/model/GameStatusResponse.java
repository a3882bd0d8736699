package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

/**
 * The game state of a conversation, as the "game" object of a conversation reply. GameStatus.convert
 * copies it into the database model.
 */
public class GameStatusResponse {

    @SerializedName("id")
    private int id;
    @SerializedName("message")
    private String message;
    @SerializedName("button")
    private String button;
    @SerializedName("session_id")
    private int sessionId;
    @SerializedName("active")
    private boolean active;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getButton() {
        return button;
    }

    public int getSessionId() {
        return sessionId;
    }

    public boolean getActive() {
        return active;
    }

    @Override
    public String toString() {
        return "GameStatusResponse{id=" + id + ", message='" + message + "', button='" + button
                + "', sessionId=" + sessionId + ", active=" + active + '}';
    }
}
