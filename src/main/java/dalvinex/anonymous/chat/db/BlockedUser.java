/*
 * Holds one blocked contact's nickname, gender, birth year, state and an avatar of type
 * DatingIntent as a plain bean. BlockedUserDao_Impl fills it column by column from the blacklist
 * table, and it reads the bean back through the getters when inserting.
 */
package dalvinex.anonymous.chat.db;

import app.model.DatingIntent;
import app.model.Gender;
import app.model.State;

public class BlockedUser {

    private String nickname;
    private Gender gender;
    private int birthYear;
    private State state;
    private DatingIntent avatar;

    /**
     * BlockedUserDao_Impl uses this no-argument constructor before calling each setter. All
     * references start null and birthYear starts at 0 until set.
     */
    public BlockedUser() {

    }

    public DatingIntent getAvatar() {
        return avatar;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public Gender getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public State getState() {
        return state;
    }

    public void setAvatar(DatingIntent avatar) {
        this.avatar = avatar;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BlockedUser{");
        sb.append("nickname='").append(nickname).append('\'');
        sb.append(", gender=").append(gender);
        sb.append(", birthYear=").append(birthYear);
        sb.append(", state=").append(state);
        sb.append(", avatar=").append(avatar);
        sb.append('}');
        return sb.toString();
    }
}
