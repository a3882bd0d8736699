/*
 * Value object for a message that carries a picture URL, a numeric message id and a sender
 * nickname, and can be passed between Android components as a Parcelable. Equality and hashing use
 * all three fields. The parcel form writes and reads the fields in one fixed order, so the write
 * side and the read side must stay in step.
 */
package app.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SelfieMessage implements Parcelable {

    public String url;
    public long messageId;
    public String nickname;

    public SelfieMessage(String url, long messageId, String nickname) {
        this.url = url;
        this.messageId = messageId;
        this.nickname = nickname;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This checks for the exact class rather than using instanceof, so an instance of a
        // subclass never equals a SelfieMessage.
        if (o == null || SelfieMessage.class != o.getClass()) return false;
        SelfieMessage that = (SelfieMessage) o;
        return messageId == that.messageId
                && Objects.equals(url, that.url)
                && Objects.equals(nickname, that.nickname);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, messageId, nickname);
    }

    @Override
    public String toString() {
        return "SelfieMessage{" +
                "url='" + url + '\'' +
                ", messageId=" + messageId +
                ", nickname='" + nickname + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes url, then messageId, then nickname; the Parcel constructor reads them back in that
     * same order, so reordering either side scrambles the fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeLong(messageId);
        parcel.writeString(nickname);
    }

    public static final Parcelable.Creator<SelfieMessage> CREATOR = new Parcelable.Creator<SelfieMessage>() {

        @Override
        public SelfieMessage createFromParcel(Parcel parcel) {
            return new SelfieMessage(parcel);
        }

        @Override
        public SelfieMessage[] newArray(int size) {
            return new SelfieMessage[size];
        }
    };

    /**
     * Used by CREATOR to rebuild an instance; each read must match the matching write in
     * writeToParcel, both in type and in position.
     */
    public SelfieMessage(Parcel parcel) {
        url = parcel.readString();
        messageId = parcel.readLong();
        nickname = parcel.readString();
    }
}
