package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer of a game question: its text (value), an optional image, and whether it is the
 * answer chosen before.
 */
public class Answer {

    @SerializedName("id")
    private int id;
    @SerializedName("value")
    private String value;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("selected")
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getSelected() {
        return selected;
    }
}
