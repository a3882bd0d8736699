/*
 * Builds a User subtype that adds a game id and a game image URL from a backend Profile. convert
 * first fills the inherited User fields through internalConvert, then copies the two game fields
 * from the same Profile. toString prints both the game fields and the inherited ones.
 */
package dalvinex.anonymous.chat.db;

import dalvinex.anonymous.chat.backend.model.Profile;

public class AvailableUser extends User {
    public int gameId;
    public String gameImageUrl;

    /**
     * internalConvert runs on the fresh instance before the game fields are set, so the result
     * holds both the shared profile data and the game data from one Profile. A null profile ends
     * in a NullPointerException at the latest at getGameId.
     */
    public static AvailableUser convert(Profile profile) {
        AvailableUser u = new AvailableUser();
        u.internalConvert(profile);
        u.gameId = profile.getGameId();
        u.gameImageUrl = profile.getGameImageUrl();
        return u;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameImageUrl() {
        return gameImageUrl;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameImageUrl(String gameImageUrl) {
        this.gameImageUrl = gameImageUrl;
    }

    @Override
    public String toString() {
        // The game fields come first, then the User fields in a fixed order. Text-like fields are
        // wrapped in single quotes, and null references print as the text null.
        final StringBuilder sb = new StringBuilder("AvailableUser{");
        sb.append("gameId=").append(gameId);
        sb.append(", gameImageUrl='").append(gameImageUrl).append('\'');
        sb.append(", id=").append(id);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", gender=").append(gender);
        sb.append(", birthYear=").append(birthYear);
        sb.append(", state='").append(state).append('\'');
        sb.append(", avatar=").append(avatar);
        sb.append(", orderIndex=").append(orderIndex);
        sb.append(", lastActive='").append(lastActive).append('\'');
        sb.append(", friendStatus=").append(friendStatus);
        sb.append(", avatarId=").append(avatarId);
        sb.append(", boost=").append(boost);
        sb.append(", karma=").append(karma);
        sb.append(", responseRate='").append(responseRate).append('\'');
        sb.append(", country='").append(country).append('\'');
        sb.append(", avatars=").append(avatars);
        sb.append(", ads=").append(ads);
        sb.append(", powerUp=").append(powerUp);
        sb.append(", adsCount=").append(adsCount);
        sb.append(", powerMessage='").append(powerMessage).append('\'');
        sb.append(", avatarUrl='").append(avatarUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
