/*
 * Envelope for a conversation reply that adds a target Profile, a blocked flag, an integer id, a
 * ReportResponse and a GameStatusResponse next to the typed data payload. The added fields are
 * private with getters only, so once Gson fills them other code can only read them.
 */
package dalvinex.anonymous.chat.backend.response;

import dalvinex.anonymous.chat.backend.model.GameStatusResponse;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.model.ReportResponse;

import com.google.gson.annotations.SerializedName;

public class ConversationResponse<T> extends ACResponse<T> {

    @SerializedName("target")
    private Profile target;
    /**
     * Stays false, as id stays 0, when the reply omits the key, since Gson leaves primitives at
     * their defaults.
     */
    @SerializedName("blocked")
    private boolean blocked;
    @SerializedName("id")
    private int id;
    @SerializedName("report")
    private ReportResponse report;
    @SerializedName("game")
    private GameStatusResponse game;

    public GameStatusResponse getGame() {
        return game;
    }

    public int getId() {
        return id;
    }

    public ReportResponse getReport() {
        return report;
    }

    public Profile getTarget() {
        return target;
    }

    public boolean isBlocked() {
        return blocked;
    }

    @Override
    public String toString() {
        // Lists the added fields first, then the inherited ones, with game last.
        final StringBuffer sb = new StringBuffer("ConversationResponse{").append("target=");
        sb.append(target);
        sb.append(", blocked=").append(blocked);
        sb.append(", id=").append(id);
        sb.append(", report=").append(report);
        sb.append(", success=").append(success);
        sb.append(", error=").append(error);
        sb.append(", count=").append(count);
        sb.append(", next=").append(next);
        sb.append(", data=").append(data);
        sb.append(", game=").append(game);
        sb.append('}');
        return sb.toString();
    }
}
