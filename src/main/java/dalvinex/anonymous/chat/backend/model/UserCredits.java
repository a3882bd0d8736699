/*
 * Gson holder for the "credits" count, which stays 0 if the key is missing.
 */
package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

public class UserCredits {

    @SerializedName("credits")
    private int credits;

    public int getCredits() {
        return credits;
    }
}
