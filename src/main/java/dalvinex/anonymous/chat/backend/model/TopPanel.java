/*
 * Gson model of a panel entry. The "action" key selects one Action constant, the text and icon
 * fields give its display content, and "params" stays an untyped JsonObject that the caller reads
 * according to the action.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonObject;

public class TopPanel {

    /**
     * Reward type strings offered for comparison by callers; nothing in this class reads them.
     */
    public static final String REWARD_TYPE_SURVEY = "survey";
    public static final String REWARD_TYPE_VIDEO = "video";

    /**
     * Gson matches a JSON string to a constant by its exact name, which is why the constants are
     * lowercase. Renaming a constant stops that JSON value from matching it.
     */
    public enum Action {
        boost,
        avatar,
        info,
        powermessage,
        update,
        reward,
        selfie,
        chatroom
    }

    @SerializedName("action")
    private Action action;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("button_label")
    private String buttonLabel;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * Kept as raw JSON because its keys depend on the action; the getter returns this same object,
     * so changes made through it affect the panel.
     */
    @SerializedName("params")
    private JsonObject params;

    public Action getAction() {
        return action;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public JsonObject getParams() {
        return params;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("TopPanel{");
        // action is printed between quotes using the constant name, for example action='reward'.
        sb.append("action='").append(action).append('\'');
        sb.append(", iconUrl='").append(iconUrl).append('\'');
        sb.append(", buttonLabel='").append(buttonLabel).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", params=").append(params);
        sb.append('}');
        return sb.toString();
    }
}
