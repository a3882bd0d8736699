/*
 * Holds one chat room record as Gson reads it from JSON. Each field is filled from the key named
 * in its @SerializedName, so renaming a Java field is harmless but changing an annotation string
 * breaks the mapping. Keys absent from the JSON leave a field at its Java default: 0 for the ints,
 * false for gameEnabled and null for the strings. The getters and setters only read and write the
 * fields, and toString renders them all for logging.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

public class ChatRoomItem {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * The "created_at" value is kept as the raw server string; nothing here parses it, so any date
     * handling is up to the caller.
     */
    @SerializedName("created_at")
    private String timeCreated;
    /**
     * The JSON key is "users" while the field is usersCount, so a search for "usersCount" in the
     * payload finds nothing.
     */
    @SerializedName("users")
    private int usersCount;
    @SerializedName("refresh_time")
    private int refreshTime;
    @SerializedName("max_users")
    private int maxUsers;
    /**
     * minKarma and userKarma arrive as two separate ints; this class never compares them, so any
     * check of one against the other is done by the code that reads them.
     */
    @SerializedName("min_karma")
    private int minKarma;
    @SerializedName("user_karma")
    private int userKarma;
    @SerializedName("game_enabled")
    private boolean gameEnabled;

    public String getDescription() {
        return description;
    }

    public boolean getGameEnabled() {
        return gameEnabled;
    }

    public int getId() {
        return id;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public int getMinKarma() {
        return minKarma;
    }

    public String getName() {
        return name;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public int getUserKarma() {
        return userKarma;
    }

    public int getUsersCount() {
        return usersCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGameEnabled(boolean gameEnabled) {
        this.gameEnabled = gameEnabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public void setMinKarma(int minKarma) {
        this.minKarma = minKarma;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setUserKarma(int userKarma) {
        this.userKarma = userKarma;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers and the boolean are not, so id 3 with a
        // null name starts "ChatRoomItem{id=3, name='null'".
        final StringBuffer sb = new StringBuffer("ChatRoomItem{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", timeCreated='").append(timeCreated).append('\'');
        sb.append(", usersCount=").append(usersCount);
        sb.append(", refreshTime=").append(refreshTime);
        sb.append(", maxUsers=").append(maxUsers);
        sb.append(", minKarma=").append(minKarma);
        sb.append(", userKarma=").append(userKarma);
        sb.append(", gameEnabled=").append(gameEnabled);
        sb.append('}');
        return sb.toString();
    }
}
