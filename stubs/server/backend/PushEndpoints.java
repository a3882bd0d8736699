/*
 * Part of the chat backend stand-in (see ChatBackend): push messages. It serves registertoken (a
 * device's push token for the signed-in account, as the app registers it) and keeps the outbox
 * that stands in for Google's push server: push(account, data) queues a message with that data for
 * each token the account registered, and take(token) hands over what is queued for one device, which
 * the tests give to the app's messaging service as the push library would. A token belongs to the
 * account that registered it last.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushEndpoints {
    /** The one instance that the running stand-in uses (set when it registers). */
    public static PushEndpoints instance;

    private final ChatBackend backend;
    /** Account id by registered token. */
    private final Map<String, String> owners = new LinkedHashMap<>();
    /** Queued message data by token, oldest first. */
    private final Map<String, List<Map<String, String>>> outbox = new HashMap<>();

    public PushEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        backend.on("registertoken.php", (params, request) -> registerToken(params));
    }

    private synchronized com.google.gson.JsonObject registerToken(Map<String, String> params) {
        ChatBackend.Account account = backend.caller(params);
        if (account == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        if (!ChatBackend.AUDIENCE.equals(params.get("app"))) {
            return backend.error("UNKNOWN_ID", "Unknown app: " + params.get("app"));
        }
        String token = params.get("token");
        if (token == null || token.trim().isEmpty()) {
            return backend.error("USER_MESSAGE", "The push token is empty.");
        }
        owners.put(token, account.id);
        return backend.success(null);
    }

    /** The tokens that the account of {@code email} has registered, oldest first. */
    public synchronized List<String> tokensOf(String email) {
        ChatBackend.Account account = backend.accountsByEmail.get(email);
        List<String> tokens = new ArrayList<>();
        for (Map.Entry<String, String> entry : owners.entrySet()) {
            if (account != null && entry.getValue().equals(account.id)) {
                tokens.add(entry.getKey());
            }
        }
        return tokens;
    }

    /** Queues a message with {@code data} for each device of {@code account}; returns how many. */
    public synchronized int push(ChatBackend.Account account, Map<String, String> data) {
        int queued = 0;
        for (Map.Entry<String, String> entry : owners.entrySet()) {
            if (entry.getValue().equals(account.id)) {
                outbox.computeIfAbsent(entry.getKey(), token -> new ArrayList<>())
                        .add(Collections.unmodifiableMap(new LinkedHashMap<>(data)));
                queued++;
            }
        }
        return queued;
    }

    /** Hands over (and removes) the messages queued for {@code token}, oldest first. */
    public synchronized List<Map<String, String>> take(String token) {
        List<Map<String, String>> messages = outbox.remove(token);
        return messages == null ? new ArrayList<>() : messages;
    }
}
