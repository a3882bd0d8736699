/*
 * Gson model of one chat room message that carries the sender's nickname, gender, avatar id and
 * avatar URL alongside the text and its raw "created_at" string. "type" stays a plain string while
 * "gender" is matched by Gson to a Gender constant by name. Every field has a setter, so an
 * instance can also be built or changed by hand, and toString renders it for logging.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

import app.model.Gender;

/**
 * Keys missing from the JSON leave fields at their defaults: 0 for id and avatarId and null for
 * the rest.
 */
public class RoomMessageItem {
    @SerializedName("id")
    private int id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("type")
    private String type;
    @SerializedName("gender")
    private Gender gender;
    @SerializedName("message")
    private String message;
    @SerializedName("avatar_id")
    private int avatarId;
    @SerializedName("created_at")
    private String timeCreated;
    @SerializedName("avatar_url")
    private String avatarUrl;

    public int getAvatarId() {
        return avatarId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Gender getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public String getType() {
        return type;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Here type is printed without quotes and gender inside quotes, so a null gender prints as
        // gender='null'.
        final StringBuffer sb = new StringBuffer("RoomMessageItem{");
        sb.append("id=").append(id);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", type=").append(type);
        sb.append(", gender='").append(gender).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append(", timeCreated='").append(timeCreated).append('\'');
        sb.append(", avatarId=").append(avatarId);
        sb.append(", avatarUrl='").append(avatarUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
