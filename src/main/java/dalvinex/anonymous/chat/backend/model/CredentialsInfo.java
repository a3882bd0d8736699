/*
 * Read-only Gson holder for an account's "id" and "email"; the id is kept as a string, unlike the
 * int ids of the other models.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

public class CredentialsInfo {

    @SerializedName("id")
    private String id;
    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }
}
