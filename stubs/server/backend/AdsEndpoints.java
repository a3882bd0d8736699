/*
 * Part of the chat backend stand-in (see ChatBackend): the in-house ads and the rewards for watched
 * videos. It serves get_ads (the list of in-house ads it keeps, in the app's AdResponse form
 * {"items": [{image_url, link, title, description}]}; the app shows the first) and requestreward
 * (one rewarded video watched to the end: adds REWARD_CREDITS to the caller's credits balance,
 * which CreditsEndpoints keeps).
 *
 * An ad's link is what the app opens when it is tapped: an app's package name (the store's page of
 * it), "billing" (the avatar shop), "rate" (the app's own rate panel), "system_rate" or "ads" (a
 * banner ad). Its image is one that is shipped with the app (an android.resource address); no ad
 * names an outside host.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsEndpoints {
    /** Credits one rewarded video watched to the end earns. */
    public static final int REWARD_CREDITS = 1;

    /** The one instance that the running stand-in uses (set when it registers). */
    public static AdsEndpoints instance;

    private final ChatBackend backend;
    /** The in-house ads, in the order get_ads lists them; tests add and remove ads. */
    public final List<JsonObject> ads = new CopyOnWriteArrayList<>();

    public AdsEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        backend.on("get_ads.php", (params, request) -> getAds(params));
        backend.on("requestreward.php", (params, request) -> requestReward(params));
    }

    /** An in-house ad as get_ads lists it. */
    public static JsonObject ad(String imageUrl, String link, String title, String description) {
        JsonObject ad = new JsonObject();
        ad.addProperty("image_url", imageUrl);
        ad.addProperty("link", link);
        ad.addProperty("title", title);
        ad.addProperty("description", description);
        return ad;
    }

    private synchronized JsonObject getAds(Map<String, String> params) {
        if (backend.caller(params) == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        JsonArray items = new JsonArray();
        for (JsonObject ad : ads) {
            items.add(ad.deepCopy());
        }
        JsonObject response = new JsonObject();
        response.add("items", items);
        return response;
    }

    private synchronized JsonObject requestReward(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        CreditsEndpoints.instance.addCredits(account, REWARD_CREDITS);
        return backend.success(null);
    }
}
