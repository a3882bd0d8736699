/*
 * Part of the backend stand-in (see ChatBackend): what the main screen and its drawer call.
 * boost-perks.php and powerup-perks.php answer the perk lists that the backend keeps
 * (boostPerks, powerUpPerks); feedback.php keeps the caller's feedback; subscribenewsletter.php
 * adds an e-mail address to the newsletter's subscribers; share.php answers the caller's invite:
 * an invite code made from the account id, a link to it on this server and how many accounts
 * joined with that code (the "referrer_code" of their profiles). It also holds the terms of use,
 * privacy policy and refund policy pages that the drawer shows (pages: their HTML by path under
 * the backend's address; the app's settings url_tos, url_privacy_policy and url_refund point at
 * them).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class MainEndpoints {
    /** The pages' paths under the backend's address. */
    public static final String TERMS_PAGE = "pages/terms.html";
    public static final String PRIVACY_PAGE = "pages/privacy.html";
    public static final String REFUND_PAGE = "pages/refund.html";

    /** The one instance that the running stand-in uses (set when it registers). */
    public static MainEndpoints instance;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final ChatBackend backend;
    /** The perks that the boost and the power-up give, as the store lists them. */
    public final List<String> boostPerks = new ArrayList<>(List.of(
            "Your profile is shown at the top of the users list",
            "Your messages are marked as boosted"));
    public final List<String> powerUpPerks = new ArrayList<>(List.of(
            "Your messages are shown first in their conversations",
            "Your profile picture is highlighted"));
    /** The feedback received, one entry a call: user id, e-mail, version and text. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** The newsletter's subscribers' e-mail addresses. */
    public final Set<String> subscribers = new LinkedHashSet<>();

    public MainEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        backend.on("boost-perks.php", (params, request) -> perks(params, boostPerks));
        backend.on("powerup-perks.php", (params, request) -> perks(params, powerUpPerks));
        backend.on("feedback.php", (params, request) -> feedback(params));
        backend.on("subscribenewsletter.php", (params, request) -> subscribe(params));
        backend.on("share.php", this::share);
        backend.pages.put(TERMS_PAGE, page("Terms of use",
                "These terms are served by the backend stand-in of this build."));
        backend.pages.put(PRIVACY_PAGE, page("Privacy policy",
                "This privacy policy is served by the backend stand-in of this build."));
        backend.pages.put(REFUND_PAGE, page("Refund policy",
                "This refund policy is served by the backend stand-in of this build."));
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    private JsonObject perks(Map<String, String> params, List<String> perks) {
        if (backend.caller(params) == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        return backend.success(backend.gson.toJsonTree(perks));
    }

    private static JsonObject message(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return data;
    }

    private JsonObject feedback(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        String content = params.get("content");
        String email = params.get("email");
        if (content == null || content.trim().isEmpty()) {
            return backend.error("USER_MESSAGE", "Please write your feedback.");
        }
        if (email == null || !EMAIL.matcher(email).matches()) {
            return backend.error("USER_MESSAGE", "Please give an e-mail address for the answer.");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("user", account.id);
        entry.put("email", email);
        entry.put("version", params.get("version"));
        entry.put("content", content.trim());
        feedback.add(entry);
        return backend.success(message("Thank you! We will answer you at " + email + "."));
    }

    private JsonObject subscribe(Map<String, String> params) {
        if (backend.caller(params) == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        // The app URL-encodes the address before it goes into the form.
        String email = params.get("email") == null ? null
                : URLDecoder.decode(params.get("email"), StandardCharsets.UTF_8).trim();
        if (email == null || !EMAIL.matcher(email).matches()) {
            return backend.error("USER_MESSAGE", "Please choose a valid e-mail address.");
        }
        if (!subscribers.add(email.toLowerCase())) {
            return backend.error("ALREADY_USED", email + " is already subscribed to the newsletter.");
        }
        return backend.success(message(email + " is now subscribed to the newsletter."));
    }

    /** The invite code of an account. */
    public static String inviteCode(ChatBackend.Account account) {
        return "AC" + Integer.toString(Integer.parseInt(account.id), 36).toUpperCase();
    }

    private JsonObject share(Map<String, String> params, RecordedRequest request) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        String code = inviteCode(account);
        HttpUrl url = request.getRequestUrl();
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("url", url.newBuilder().encodedPath("/invite/" + code).query(null).build().toString());
        if (account.profile == null) {
            data.addProperty("systemmessage", "Set up your profile first to invite your friends.");
            return backend.success(data);
        }
        int joined = 0;
        for (ChatBackend.Account other : backend.accounts.values()) {
            JsonElement referrer = other.profile == null ? null : other.profile.get("referrer_code");
            if (referrer != null && code.equals(referrer.getAsString())) {
                joined++;
            }
        }
        data.addProperty("status", "Your invite code: " + code);
        data.addProperty("description", joined == 1 ? "1 friend has joined with your code."
                : joined + " friends have joined with your code.");
        data.addProperty("message", "Chat with me anonymously - join with my invite code " + code + ":");
        return backend.success(data);
    }
}
