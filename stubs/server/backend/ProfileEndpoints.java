/*
 * Part of the backend stand-in (see ChatBackend): the profile endpoints. checknickname.php tells
 * whether a nickname is free, createprofile.php sets up the caller's profile, updateprofile.php
 * changes its state, country and avatar, and deactivate.php closes the account. The profiles live
 * in the accounts' profile objects of ChatBackend, under the Profile model's JSON field names.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ProfileEndpoints {
    private final ChatBackend backend;

    public ProfileEndpoints(ChatBackend backend) {
        this.backend = backend;
        backend.on("checknickname.php", (params, request) -> checkNickname(params));
        backend.on("createprofile.php", (params, request) -> createProfile(params));
        backend.on("updateprofile.php", (params, request) -> updateProfile(params));
        backend.on("deactivate.php", (params, request) -> deactivate(params));
    }

    /** The account whose profile has this nickname (any case), or null. */
    private ChatBackend.Account owner(String nickname) {
        for (ChatBackend.Account account : backend.accounts.values()) {
            JsonElement name = account.profile == null ? null : account.profile.get("nickname");
            if (name != null && name.getAsString().equalsIgnoreCase(nickname.trim())) {
                return account;
            }
        }
        return null;
    }

    /** Why a nickname can't be had, as an error answer, or null when it is free. */
    private JsonObject refuseNickname(String nickname) {
        if (nickname == null || nickname.trim().isEmpty()) {
            return backend.error("USER_MESSAGE", "Please choose a nickname.");
        }
        if (owner(nickname) != null) {
            return backend.error("ALREADY_USED", "The nickname " + nickname.trim() + " is already taken.");
        }
        return null;
    }

    private JsonObject checkNickname(Map<String, String> params) {
        JsonObject refused = refuseNickname(params.get("nickname"));
        return refused != null ? refused : backend.success(null);
    }

    /** Why a country / state pair can't be had, as an error answer, or null. */
    private JsonObject refuseLocation(String country, String state) {
        if (country == null || !backend.countries.containsKey(country)) {
            return backend.error("USER_MESSAGE", "Please choose your country.");
        }
        if ("US".equals(country) && (state == null || state.isEmpty())) {
            return backend.error("USER_MESSAGE", "Please choose your state.");
        }
        return null;
    }

    private JsonObject createProfile(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        if (account.profile != null) {
            return backend.error("ALREADY_USED", "This account already has a profile.");
        }
        JsonObject refused = refuseNickname(params.get("nickname"));
        if (refused == null) {
            refused = refuseLocation(params.get("country"), params.get("state"));
        }
        if (refused != null) {
            return refused;
        }
        String gender = params.get("gender");
        if (!"male".equals(gender) && !"female".equals(gender)) {
            return backend.error("USER_MESSAGE", "Please choose your gender.");
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", Integer.parseInt(account.id));
        profile.addProperty("nickname", params.get("nickname").trim());
        profile.addProperty("gender", gender);
        profile.addProperty("birth_year", Integer.parseInt(params.get("birth_year")));
        profile.addProperty("country", params.get("country"));
        if ("US".equals(params.get("country"))) {
            profile.addProperty("state", params.get("state"));
        }
        profile.addProperty("avatar", params.get("avatar"));
        profile.addProperty("karma", 0);
        if (params.get("code") != null) {
            profile.addProperty("referrer_code", params.get("code"));
        }
        account.profile = profile;
        return backend.success(null);
    }

    private JsonObject updateProfile(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        if (account.profile == null) {
            return backend.error("UNKNOWN_ID", "There is no profile for this account yet.");
        }
        JsonObject refused = refuseLocation(params.get("country"), params.get("state"));
        if (refused != null) {
            return refused;
        }
        int avatarId = params.get("avatar_id") == null ? 0 : Integer.parseInt(params.get("avatar_id"));
        if (avatarId > 0 && !owns(account.profile, avatarId)) {
            return backend.error("USER_MESSAGE", "You don't own this avatar.");
        }
        JsonObject profile = account.profile;
        profile.addProperty("country", params.get("country"));
        if ("US".equals(params.get("country"))) {
            profile.addProperty("state", params.get("state"));
        } else {
            profile.remove("state");
        }
        if (params.get("avatar") != null) {
            profile.addProperty("avatar", params.get("avatar"));
        }
        profile.addProperty("avatar_id", avatarId);
        return backend.success(null);
    }

    private static boolean owns(JsonObject profile, int avatarId) {
        if (profile.has("avatars")) {
            for (JsonElement owned : profile.getAsJsonArray("avatars")) {
                if (owned.getAsInt() == avatarId) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject deactivate(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        // The account and its profile are gone: a later sign-in with the same e-mail starts anew.
        backend.accounts.remove(account.id);
        backend.accountsByEmail.remove(account.email);
        JsonObject data = new JsonObject();
        String nickname = account.profile != null ? account.profile.get("nickname").getAsString() : account.email;
        data.addProperty("message", "The account of " + nickname + " has been deactivated.");
        return backend.success(data);
    }
}
