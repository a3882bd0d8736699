/*
 * Holds five account strings (id, password, email, display name and photo URL) and lets them
 * travel through a Parcel. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor reads them back in that same order, with CREATOR linking the two. Reordering either
 * side would shift values into the wrong fields.
 */
package dalvinex.anonymous.chat.account;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {

  private String id;
  private String password;
  private String email;
  private String displayName;
  private String photoUrl;

  public AccountInfo(String id, String password, String email, String displayName, String photoUrl) {
    this.id = id;
    this.password = password;
    this.email = email;
    this.displayName = displayName;
    this.photoUrl = photoUrl;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getEmail() {
    return email;
  }

  public String getId() {
    return id;
  }

  public String getPassword() {
    return password;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  @Override
  public String toString() {
    // All five fields, the password among them, are printed as they stand; a null field shows as
    // "null".
    final StringBuffer sb = new StringBuffer("AccountInfo{");
    sb.append("id='").append(id).append('\'');
    sb.append(", password='").append(password).append('\'');
    sb.append(", email='").append(email).append('\'');
    sb.append(", displayName='").append(displayName).append('\'');
    sb.append(", photoUrl='").append(photoUrl).append('\'');
    sb.append('}');
    return sb.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(password);
    dest.writeString(email);
    dest.writeString(displayName);
    dest.writeString(photoUrl);
  }

  public static final Parcelable.Creator<AccountInfo> CREATOR =
      new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
          return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
          return new AccountInfo[size];
        }
      };

  /**
   * Reads must follow the order of writeToParcel exactly: id, password, email, displayName,
   * photoUrl.
   */
  public AccountInfo(Parcel in) {
    this.id = in.readString();
    this.password = in.readString();
    this.email = in.readString();
    this.displayName = in.readString();
    this.photoUrl = in.readString();
  }
}
