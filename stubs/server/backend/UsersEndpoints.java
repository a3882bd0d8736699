/*
 * Part of the backend stand-in (see ChatBackend): the users list. v2/getavailableusers.php pages
 * through the other accounts that have a profile, newest account first (the most karma first when
 * the app asks for top users), keeping those that match the filter the app sends: gender[],
 * country[], state[] (for users in the US), avatar[] (the dating intent), age_from / age_to and
 * karma. The answer holds one page of profiles, count = how many match in all, next = whether a
 * page follows, the caller's own profile ("user") and the caller's top panel card ("top_panel"),
 * which topPanels keeps per account id (what the backend promotes to that user; none: no card).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Year;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class UsersEndpoints {
    /** The one instance that the running stand-in uses (set when it registers). */
    public static UsersEndpoints instance;

    private final ChatBackend backend;
    /** The top panel card of each account id, as the TopPanel model names its fields. */
    public final Map<String, JsonObject> topPanels = new HashMap<>();
    /** The offsets (first user of a page) that each account id has asked for, in order. */
    public final Map<String, List<Integer>> offsetsAsked = new HashMap<>();

    public UsersEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        backend.on("v2/getavailableusers.php", this::getAvailableUsers);
    }

    private JsonObject getAvailableUsers(Map<String, String> params, RecordedRequest request) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        if (caller.profile == null) {
            return backend.error("UNKNOWN_ID", "There is no profile for this account yet.");
        }
        HttpUrl url = request.getRequestUrl();
        List<String> genders = url.queryParameterValues("gender[]");
        List<String> countries = url.queryParameterValues("country[]");
        List<String> states = url.queryParameterValues("state[]");
        List<String> intents = url.queryParameterValues("avatar[]");
        int ageFrom = number(params.get("age_from"));
        int ageTo = number(params.get("age_to"));
        int karma = number(params.get("karma"));
        int limit = Math.max(number(params.get("limit")), 1);
        int offset = Math.max(number(params.get("offset")), 0);
        int thisYear = Year.now().getValue();

        List<ChatBackend.Account> matching = new ArrayList<>();
        for (ChatBackend.Account account : backend.accounts.values()) {
            JsonObject profile = account.profile;
            if (account == caller || profile == null) {
                continue;
            }
            String country = text(profile, "country");
            int age = thisYear - number(text(profile, "birth_year"));
            if ((genders.isEmpty() || genders.contains(text(profile, "gender")))
                    && (countries.isEmpty() || countries.contains(country))
                    && (states.isEmpty() || !"US".equals(country) || states.contains(text(profile, "state")))
                    && (intents.isEmpty() || intents.contains(text(profile, "avatar")))
                    && (ageFrom <= 0 || age >= ageFrom)
                    && (ageTo <= 0 || age <= ageTo)
                    && (karma <= 0 || number(text(profile, "karma")) >= karma)) {
                matching.add(account);
            }
        }
        Comparator<ChatBackend.Account> newestFirst =
                Comparator.comparingInt((ChatBackend.Account account) -> Integer.parseInt(account.id)).reversed();
        if ("1".equals(params.get("topusers"))) {
            matching.sort(Comparator.comparingInt((ChatBackend.Account account) -> number(text(account.profile, "karma")))
                    .reversed().thenComparing(newestFirst));
        } else {
            matching.sort(newestFirst);
        }

        offsetsAsked.computeIfAbsent(caller.id, id -> new ArrayList<>()).add(offset);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(offset + limit, matching.size()); i++) {
            JsonObject profile = matching.get(i).profile.deepCopy();
            profile.addProperty("id", Integer.parseInt(matching.get(i).id));
            if (!profile.has("boost")) {
                // a user who has not boosted their profile
                profile.addProperty("boost", "off");
            }
            page.add(profile);
        }
        JsonObject response = backend.success(page);
        response.addProperty("count", matching.size());
        response.addProperty("next", offset + limit < matching.size());
        response.add("user", caller.profile);
        JsonObject topPanel = topPanels.get(caller.id);
        if (topPanel != null) {
            response.add("top_panel", topPanel);
        }
        return response;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
