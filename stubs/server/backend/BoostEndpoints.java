/*
 * Part of the backend stand-in (see ChatBackend): the boosts, power-ups and avatars that the store
 * sells, and what a verified purchase of one does to the buyer's profile. CreditsEndpoints'
 * inapp.php hands each such purchase here (grant): a boost sets the profile's "boost" (the contact
 * mode it boosts, "chat"), a power-up sets "power" and its "power_message", and an avatar adds the
 * avatar id that the purchase's payload names to the profile's "avatars" (the ones that
 * updateprofile.php lets the user choose). It serves no path of its own: the boost and power-up
 * screens read the profile (getprofile.php) and the perks (boost-perks.php, powerup-perks.php of
 * MainEndpoints).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoostEndpoints {
    /** The boosts, by product id: how long they last. */
    public static final Map<String, String> BOOSTS = new LinkedHashMap<>();
    /** The power-ups, by product id: how long they last. */
    public static final Map<String, String> POWER_UPS = new LinkedHashMap<>();
    /** The avatar levels, by product id (one product a level). */
    public static final Map<String, Integer> AVATAR_LEVELS = new LinkedHashMap<>();

    static {
        BOOSTS.put("boost_chat_30_new", "30 minutes");
        BOOSTS.put("boost_chat_90", "90 minutes");
        BOOSTS.put("boost_chat_180", "3 hours");
        POWER_UPS.put("powerup_1_week_new", "1 week");
        POWER_UPS.put("powerup_1_month_new", "1 month");
        POWER_UPS.put("powerup_3_months", "3 months");
        AVATAR_LEVELS.put("avatar2_3", 2);
        AVATAR_LEVELS.put("avatar3", 3);
        AVATAR_LEVELS.put("avatar4_3", 4);
        AVATAR_LEVELS.put("avatar5_3", 5);
    }

    /** The one instance that the running stand-in uses (set when it registers). */
    public static BoostEndpoints instance;

    private final ChatBackend backend;

    public BoostEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
    }

    /** Whether this is a boost, power-up or avatar product. */
    public boolean sells(String sku) {
        return BOOSTS.containsKey(sku) || POWER_UPS.containsKey(sku) || AVATAR_LEVELS.containsKey(sku);
    }

    /**
     * Grants a verified purchase of {@code sku} to the account: null when granted, else why it
     * can't be. {@code payload} is what the app sent with the purchase (avatar_id for an avatar).
     */
    public String grant(ChatBackend.Account account, String sku, JsonObject payload) {
        synchronized (backend) {
            JsonObject profile = account.profile;
            if (profile == null) {
                return "There is no profile for this account yet.";
            }
            if (BOOSTS.containsKey(sku)) {
                profile.addProperty("boost", "chat");
            } else if (POWER_UPS.containsKey(sku)) {
                profile.addProperty("power", true);
                profile.addProperty("power_message", "Your power-up is on for " + POWER_UPS.get(sku) + ".");
            } else if (AVATAR_LEVELS.containsKey(sku)) {
                JsonElement id = payload == null ? null : payload.get("avatar_id");
                if (id == null || !id.isJsonPrimitive() || id.getAsInt() <= 0) {
                    return "The purchase names no avatar.";
                }
                JsonArray avatars = profile.has("avatars") ? profile.getAsJsonArray("avatars") : new JsonArray();
                if (!avatars.contains(id)) {
                    avatars.add(id.getAsInt());
                }
                profile.add("avatars", avatars);
            } else {
                return "There is no product " + sku + ".";
            }
            return null;
        }
    }
}
