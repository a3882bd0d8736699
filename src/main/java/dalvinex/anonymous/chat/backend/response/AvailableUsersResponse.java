/*
 * Envelope whose data payload is a list of Profile entries, adding a single Profile under user and
 * a TopPanel under top_panel; setters let code replace both after parsing.
 */
package dalvinex.anonymous.chat.backend.response;

import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.model.TopPanel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableUsersResponse extends ACResponse<List<Profile>> {
    @SerializedName("user")
    public Profile user;
    /**
     * Private but still filled by Gson, which sets fields by reflection regardless of access.
     */
    @SerializedName("top_panel")
    private TopPanel topPanel;

    public TopPanel getTopPanel() {
        return topPanel;
    }

    public Profile getUser() {
        return user;
    }

    public void setTopPanel(TopPanel topPanel) {
        this.topPanel = topPanel;
    }

    public void setUser(Profile user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Unlike the base toString, this one also includes count and next.
        final StringBuffer sb = new StringBuffer("AvailableUsersResponse{").append("success=");
        sb.append(success);
        sb.append(", error=").append(error);
        sb.append(", count=").append(count);
        sb.append(", next=").append(next);
        sb.append(", topPanel=").append(topPanel);
        sb.append(", user=").append(user);
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
