package dalvinex.anonymous.chat.backend.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where the server places the user (location.php): a country code and, for the US, a state
 * value (a State constant name). Either stays null when the key is missing.
 */
public class LocationInfo {

    @SerializedName("country")
    private String country;
    @SerializedName("state")
    private String state;

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "LocationInfo{country='" + country + "', state='" + state + "'}";
    }
}
