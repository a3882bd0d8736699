/*
 * Gson model of one like record, with a nested Profile from "target", the raw "liked_at" string
 * and a "seen" flag. The setters change only this local copy.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

public class SelfieLikeItem {

    @SerializedName("target")
    private Profile target;
    @SerializedName("liked_at")
    private String likedAt;
    @SerializedName("seen")
    private boolean seen;

    public String getLikedAt() {
        return likedAt;
    }

    public Profile getTarget() {
        return target;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setLikedAt(String likedAt) {
        this.likedAt = likedAt;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setTarget(Profile target) {
        this.target = target;
    }
}
