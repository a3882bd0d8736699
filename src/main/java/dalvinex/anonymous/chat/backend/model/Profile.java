/*
 * Carries a user profile two ways: Gson fills the public fields from the JSON keys named in
 * @SerializedName, and Parcelable lets Android pass the object between components by writing the
 * fields to a Parcel and reading them back. writeToParcel fixes the field order, and both the
 * Parcel constructor, used by CREATOR, and readFromParcel must read the same fields in the same
 * order and with the same types, or every later field is read out of step. Enums travel as
 * ordinals, booleans as single bytes and the avatar ids as a list. The fields are public as well
 * as wrapped in getters and setters, so callers may also change them directly.
 */
package dalvinex.anonymous.chat.backend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.model.ContactMode;
import app.model.DatingIntent;
import app.model.Gender;

import java.util.ArrayList;
import java.util.List;

public class Profile implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("nickname")
    public String nickname;
    /**
     * Gson maps the JSON string to a Gender constant by its name; in a parcel the value travels as
     * its ordinal.
     */
    @SerializedName("gender")
    public Gender gender;
    @SerializedName("birth_year")
    public int birthYear;
    @SerializedName("state")
    public String state;
    /**
     * The JSON key "avatar" is read as a DatingIntent constant, apart from the avatarId, avatars
     * and avatarUrl fields.
     */
    @SerializedName("avatar")
    public DatingIntent avatar;
    @SerializedName("karma")
    public int karma;
    @SerializedName("avatar_id")
    public int avatarId;
    @SerializedName("last_active")
    public String lastActive;
    @SerializedName("friend")
    public String friendStatus;
    /**
     * The "boost" key is read as a ContactMode constant and is parcelled as its ordinal like the
     * other enums.
     */
    @SerializedName("boost")
    public ContactMode boost;
    /**
     * After Gson parsing this list is null when the key is missing, but after reading from a
     * parcel it is always a non-null ArrayList.
     */
    @SerializedName("avatars")
    public List<Integer> avatars;
    @SerializedName("response_rate")
    public String responseRate;
    @SerializedName("country")
    public String country;
    @SerializedName("ads")
    public boolean ads;
    @SerializedName("power")
    public boolean powerUp;
    @SerializedName("ads_count")
    public int adsCount;
    @SerializedName("power_message")
    public String powerMessage;

    @SerializedName("game_id")
    public int gameId;

    @SerializedName("game_image_url")
    public String gameImageUrl;

    @SerializedName("avatar_url")
    public String avatarUrl;

    /**
     * No-arg constructor used when Gson or other code builds a profile; every field starts at its
     * Java default.
     */
    public Profile() {
    }

    public int getAdsCount() {
        return adsCount;
    }

    public DatingIntent getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getAvatarId() {
        return avatarId;
    }

    /**
     * Returns the stored list itself, so a caller who changes it changes this profile.
     */
    public List<Integer> getAvatars() {
        return avatars;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public ContactMode getBoost() {
        return boost;
    }

    public String getCountry() {
        return country;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameImageUrl() {
        return gameImageUrl;
    }

    public Gender getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getKarma() {
        return karma;
    }

    public String getLastActive() {
        return lastActive;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPowerMessage() {
        return powerMessage;
    }

    public String getResponseRate() {
        return responseRate;
    }

    public String getState() {
        return state;
    }

    /**
     * Reads the "ads" flag; adsCount is a separate field and is not checked against it.
     */
    public boolean hasAds() {
        return ads;
    }

    public boolean isPowerUp() {
        return powerUp;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public void setAdsCount(int adsCount) {
        this.adsCount = adsCount;
    }

    public void setAvatar(DatingIntent avatar) {
        this.avatar = avatar;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAvatars(List<Integer> avatars) {
        this.avatars = avatars;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setBoost(ContactMode boost) {
        this.boost = boost;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameImageUrl(String gameImageUrl) {
        this.gameImageUrl = gameImageUrl;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setKarma(int karma) {
        this.karma = karma;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPowerMessage(String powerMessage) {
        this.powerMessage = powerMessage;
    }

    public void setPowerUp(boolean powerUp) {
        this.powerUp = powerUp;
    }

    public void setResponseRate(String responseRate) {
        this.responseRate = responseRate;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // String fields are quoted, while enums and the avatars list are printed bare using their
        // own toString.
        StringBuffer sb = new StringBuffer();
        sb.append("Profile{");
        sb.append("id=").append(id);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", gender=").append(gender);
        sb.append(", birthYear=").append(birthYear);
        sb.append(", state='").append(state).append('\'');
        sb.append(", avatar=").append(avatar);
        sb.append(", karma=").append(karma);
        sb.append(", avatarId=").append(avatarId);
        sb.append(", lastActive='").append(lastActive).append('\'');
        sb.append(", friendStatus='").append(friendStatus).append('\'');
        sb.append(", boost=").append(boost);
        sb.append(", avatars=").append(avatars);
        sb.append(", responseRate='").append(responseRate).append('\'');
        sb.append(", country='").append(country).append('\'');
        sb.append(", ads=").append(ads);
        sb.append(", powerUp=").append(powerUp);
        sb.append(", adsCount=").append(adsCount);
        sb.append(", powerMessage='").append(powerMessage).append('\'');
        sb.append(", gameId=").append(gameId);
        sb.append(", gameImageUrl='").append(gameImageUrl).append('\'');
        sb.append(", avatarUrl='").append(avatarUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor and readFromParcel;
        // adding, removing or moving a field means changing all three the same way.
        dest.writeInt(this.id);
        dest.writeString(this.nickname);
        // A null enum is written as -1 and any other value as its ordinal. For example, a gender
        // at ordinal 2 writes 2 and is read back as Gender.values()[2]. Because ordinals follow
        // declaration order, the writer and reader must see the same enum definition.
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeInt(this.birthYear);
        dest.writeString(this.state);
        dest.writeInt(this.avatar == null ? -1 : this.avatar.ordinal());
        dest.writeInt(this.karma);
        dest.writeInt(this.avatarId);
        dest.writeString(this.lastActive);
        dest.writeString(this.friendStatus);
        dest.writeInt(this.boost == null ? -1 : this.boost.ordinal());
        // writeList stores the size and then each element; the reader supplies Integer's class
        // loader to rebuild the elements.
        dest.writeList(this.avatars);
        dest.writeString(this.responseRate);
        dest.writeString(this.country);
        // Booleans go out as byte 1 or 0 and come back true for any non-zero byte.
        dest.writeByte(this.ads ? (byte) 1 : (byte) 0);
        dest.writeByte(this.powerUp ? (byte) 1 : (byte) 0);
        dest.writeInt(this.adsCount);
        dest.writeString(this.powerMessage);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameImageUrl);
        dest.writeString(this.avatarUrl);
    }

    /**
     * Refills an existing instance from a parcel by repeating the Parcel constructor's steps line
     * for line, so both must change together whenever writeToParcel does.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.nickname = source.readString();
        int tmpGender = source.readInt();
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.birthYear = source.readInt();
        this.state = source.readString();
        int tmpAvatar = source.readInt();
        this.avatar = tmpAvatar == -1 ? null : DatingIntent.values()[tmpAvatar];
        this.karma = source.readInt();
        this.avatarId = source.readInt();
        this.lastActive = source.readString();
        this.friendStatus = source.readString();
        int tmpBoost = source.readInt();
        this.boost = tmpBoost == -1 ? null : ContactMode.values()[tmpBoost];
        // A fresh list is created before readList fills it, so any list the instance held before
        // is replaced rather than appended to.
        this.avatars = new ArrayList<Integer>();
        source.readList(this.avatars, Integer.class.getClassLoader());
        this.responseRate = source.readString();
        this.country = source.readString();
        this.ads = source.readByte() != 0;
        this.powerUp = source.readByte() != 0;
        this.adsCount = source.readInt();
        this.powerMessage = source.readString();
        this.gameId = source.readInt();
        this.gameImageUrl = source.readString();
        this.avatarUrl = source.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Profiles: createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, mapping -1 back to null for
     * each of the three enums.
     */
    public Profile(Parcel in) {
        this.id = in.readInt();
        this.nickname = in.readString();
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.birthYear = in.readInt();
        this.state = in.readString();
        int tmpAvatar = in.readInt();
        this.avatar = tmpAvatar == -1 ? null : DatingIntent.values()[tmpAvatar];
        this.karma = in.readInt();
        this.avatarId = in.readInt();
        this.lastActive = in.readString();
        this.friendStatus = in.readString();
        int tmpBoost = in.readInt();
        this.boost = tmpBoost == -1 ? null : ContactMode.values()[tmpBoost];
        this.avatars = new ArrayList<Integer>();
        in.readList(this.avatars, Integer.class.getClassLoader());
        this.responseRate = in.readString();
        this.country = in.readString();
        this.ads = in.readByte() != 0;
        this.powerUp = in.readByte() != 0;
        this.adsCount = in.readInt();
        this.powerMessage = in.readString();
        this.gameId = in.readInt();
        this.gameImageUrl = in.readString();
        this.avatarUrl = in.readString();
    }

}
