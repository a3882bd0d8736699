package dalvinex.anonymous.chat.backend.response;

import dalvinex.anonymous.chat.backend.model.GameStatusResponse;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.model.ReportResponse;

import e.d.e.a0.b_2;

/**
 * Extends the envelope with the conversation partner, block state, report and game. These have
 * getters only, no setters.
 */
public class ConversationResponse<T> extends ACResponse<T> {

    @b_2("target")
    private Profile target;
    @b_2("blocked")
    private boolean blocked;
    /**
     * An int, so it reads 0 when the field is absent.
     */
    @b_2("id")
    private int id;
    @b_2("report")
    private ReportResponse report;
    @b_2("game")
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
        // game is printed last, after the base-class fields, not beside the other extra fields.
        sb.append(", game=").append(game);
        sb.append('}');
        return sb.toString();
    }
}
