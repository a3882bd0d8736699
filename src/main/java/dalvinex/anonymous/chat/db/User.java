/*
 * A mutable record of one chat user's profile fields, exposed both as public fields and through
 * matching getters and setters. internalConvert fills it from a server Profile, turning the friend
 * status through FriendStatus.fromServerStatus. equals and hashCode use the same sixteen fields
 * and leave out ads, powerUp, adsCount and powerMessage. So two users that differ only in those
 * four fields compare equal and hash alike. toString prints all twenty fields.
 */
package dalvinex.anonymous.chat.db;

import dalvinex.anonymous.chat.backend.model.Profile;

import app.model.ContactMode;
import app.model.DatingIntent;
import app.model.FriendStatus;
import app.model.Gender;

import java.util.List;
import java.util.Objects;

public class User {
    public int id;

    public String nickname;
    public Gender gender;
    public int birthYear;
    public String state;
    public DatingIntent avatar;
    public int orderIndex;
    public String lastActive;

    /**
     * Starts at 0 unless a setter or internalConvert assigns it.
     */
    public int avatarId = 0;
    public int karma;
    public FriendStatus friendStatus;
    public ContactMode boost;
    public List<Integer> avatars;
    public String responseRate;
    public String country;
    /**
     * These two flags, adsCount and powerMessage are outside equals and hashCode, so changing them
     * does not change a user's identity in hashed collections.
     */
    public boolean ads, powerUp;
    public int adsCount;
    public String powerMessage;
    public String avatarUrl;

    /**
     * Compares field by field: primitives and enums with ==, strings and the avatars list with
     * Objects.equals, so two null values match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails this check and gives false; a subclass instance can still compare
        // equal.
        if (!(o instanceof User)) return false;
        User user = (User) o;
        return id == user.id &&
                birthYear == user.birthYear &&
                orderIndex == user.orderIndex &&
                avatarId == user.avatarId &&
                karma == user.karma &&
                Objects.equals(nickname, user.nickname) &&
                gender == user.gender &&
                Objects.equals(state, user.state) &&
                Objects.equals(country, user.country) &&
                avatar == user.avatar &&
                friendStatus == user.friendStatus &&
                boost == user.boost &&
                Objects.equals(avatars, user.avatars) &&
                Objects.equals(lastActive, user.lastActive) &&
                Objects.equals(responseRate, user.responseRate) &&
                Objects.equals(avatarUrl, user.avatarUrl);
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps equal users at equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, nickname, gender, birthYear, state,
                avatar, orderIndex, lastActive, avatarId, karma, friendStatus, boost, avatars, responseRate, country, avatarUrl);
    }

    public boolean isPowerUp() {
        return powerUp;
    }

    public void setPowerUp(boolean powerUp) {
        this.powerUp = powerUp;
    }

    public int getAdsCount() {
        return adsCount;
    }

    public boolean hasAds() {
        return ads;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public void setAdsCount(int adsCount) {
        this.adsCount = adsCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public DatingIntent getAvatar() {
        return avatar;
    }

    public void setAvatar(DatingIntent avatar) {
        this.avatar = avatar;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getLastActive() {
        return lastActive;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public int getKarma() {
        return karma;
    }

    public void setKarma(int karma) {
        this.karma = karma;
    }

    public FriendStatus getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(FriendStatus friendStatus) {
        this.friendStatus = friendStatus;
    }

    public ContactMode getBoost() {
        return boost;
    }

    public void setBoost(ContactMode boost) {
        this.boost = boost;
    }

    public List<Integer> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<Integer> avatars) {
        this.avatars = avatars;
    }

    public String getResponseRate() {
        return responseRate;
    }

    public void setResponseRate(String responseRate) {
        this.responseRate = responseRate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPowerMessage() {
        return powerMessage;
    }

    public void setPowerMessage(String powerMessage) {
        this.powerMessage = powerMessage;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes (nickname, state, powerMessage, avatarUrl) and a
        // null prints as null, e.g. id 7 and nickname "Al" start the output as User{id=7,
        // nickname='Al'.
        final StringBuffer sb = new StringBuffer("User{");
        sb.append("id=").append(id);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", gender=").append(gender);
        sb.append(", birthYear=").append(birthYear);
        sb.append(", state='").append(state).append('\'');
        sb.append(", avatar=").append(avatar);
        sb.append(", orderIndex=").append(orderIndex);
        sb.append(", karma=").append(karma);
        sb.append(", avatarId=").append(avatarId);
        sb.append(", lastActive=").append(lastActive);
        sb.append(", friendStatus=").append(friendStatus);
        sb.append(", boost=").append(boost);
        sb.append(", avatars=").append(avatars);
        sb.append(", responseRate=").append(responseRate);
        sb.append(", country=").append(country);
        sb.append(", ads=").append(ads);
        sb.append(", powerUp=").append(powerUp);
        sb.append(", adsCount=").append(adsCount);
        sb.append(", powerMessage='").append(powerMessage).append('\'');
        sb.append(", avatarUrl='").append(avatarUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Copies every field except orderIndex from the profile, so orderIndex keeps whatever value
     * this object already had.
     */
    public void internalConvert(Profile model) {
        this.setId(model.getId());
        this.setNickname(model.getNickname());
        this.setGender(model.getGender());
        this.setBirthYear(model.getBirthYear());
        this.setState(model.getState());
        this.setAvatar(model.getAvatar());
        this.setKarma(model.getKarma());
        this.setAvatarId(model.getAvatarId());
        this.setLastActive(model.getLastActive());
        // The server's friend status value is mapped to the local FriendStatus enum rather than
        // stored as received.
        this.setFriendStatus(FriendStatus.fromServerStatus(model.getFriendStatus()));
        this.setBoost(model.getBoost());
        this.setAvatars(model.getAvatars());
        this.setResponseRate(model.getResponseRate());
        this.setCountry(model.getCountry());
        this.setAds(model.hasAds());
        this.setPowerUp(model.isPowerUp());
        this.setAdsCount(model.getAdsCount());
        this.setPowerMessage(model.getPowerMessage());
        this.setAvatarUrl(model.getAvatarUrl());
    }
}
