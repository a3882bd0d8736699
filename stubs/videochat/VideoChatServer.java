/*
 * Stand-in for the video-chat service's server (the service and its server can't be had here): an
 * in-memory registry in this process, no network. It
 * - keeps the service's users: a sign-in with a login seen for the first time registers that
 *   login with its password (the app's own backend would have registered it), a later sign-in
 *   must give the same password;
 * - hands out session tokens and answers the SDK stand-in's REST queries with JSON: POST "login"
 *   (sign in), DELETE "login" (sign out), GET "users/<id>", GET "users" with a filter
 *   "<type> id in 3,7" or "<type> login in a,b";
 * - carries the call signals (call, accept, reject, hang up) between the chat connections of the
 *   signed-in users, so that a call placed by one user of this process reaches the other. A signal
 *   to a user with no chat connection is dropped, as the callee is offline.
 */
package videochat;

import com.app.core.RestMethod;
import com.app.core.query.Query;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.rest.RestRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VideoChatServer {
    private static final VideoChatServer INSTANCE = new VideoChatServer();

    public static VideoChatServer get() {
        return INSTANCE;
    }

    /** A call signal, carried from one user's chat connection to another's. */
    public static class Signal {
        public enum Type {
            /** The caller places the call: it goes to every opponent. */
            CALL,
            ACCEPT,
            REJECT,
            HANG_UP
        }

        public final Type type;
        public final String sessionId;
        /** The user who sent it. */
        public final int from;
        public final int callerId;
        public final List<Integer> opponents;
        /** The name of the call's conference type (video or audio). */
        public final String conferenceType;
        public final Map<String, String> userInfo;

        public Signal(Type type, String sessionId, int from, int callerId, List<Integer> opponents,
                      String conferenceType, Map<String, String> userInfo) {
            this.type = type;
            this.sessionId = sessionId;
            this.from = from;
            this.callerId = callerId;
            this.opponents = Collections.unmodifiableList(new ArrayList<>(opponents));
            this.conferenceType = conferenceType;
            this.userInfo = userInfo == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(userInfo));
        }
    }

    /** A signed-in user's chat connection: the server hands it the signals sent to that user. */
    public interface Endpoint {
        void receive(Signal signal);
    }

    private static class Account {
        final int id;
        final String login;
        final String password;
        final String email;

        Account(int id, String login, String password, String email) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.email = email;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accountsByLogin = new HashMap<>();
    private final Map<Integer, Account> accountsById = new LinkedHashMap<>();
    /** Session token -> id of the user signed in with it; 0 for an application session. */
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, Endpoint> connections = new HashMap<>();
    private int nextUserId = 1;

    /** Opens an application session and gives its token. */
    public synchronized String createSession(String appId, String authKey) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, 0);
        return token;
    }

    /** Answers one REST request with its JSON; a refused request throws with its HTTP status. */
    public synchronized String handle(RestRequest request) throws QBResponseException {
        String token = request.getHeaders().get(Query.TOKEN_HEADER);
        if (token == null || !sessions.containsKey(token)) {
            throw new QBResponseException(401, "Token is required");
        }
        String path = request.getUrl();
        RestMethod method = request.getMethod();
        Map<String, Object> params = request.getParameters();
        if ("login".equals(path) && method == RestMethod.POST) {
            return signIn(token, params);
        }
        if ("login".equals(path) && method == RestMethod.DELETE) {
            // The session stays open, no longer the user's.
            sessions.put(token, 0);
            return "{}";
        }
        if ("users".equals(path) && method == RestMethod.GET) {
            return users(params);
        }
        if (path != null && path.startsWith("users/") && method == RestMethod.GET) {
            Account account = null;
            try {
                account = accountsById.get(Integer.parseInt(path.substring("users/".length())));
            } catch (NumberFormatException ignored) {
            }
            if (account == null) {
                throw new QBResponseException(404, "Entity you are looking for was not found");
            }
            return gson.toJson(wrap(account));
        }
        throw new QBResponseException(404, "Not found: " + method + " " + path);
    }

    private String signIn(String token, Map<String, Object> params) throws QBResponseException {
        String login = (String) params.get("login");
        String email = (String) params.get("email");
        String password = (String) params.get("password");
        if (password == null || (login == null && email == null)) {
            throw new QBResponseException(422, "Login or email, and password are required");
        }
        Account account = login != null ? accountsByLogin.get(login) : null;
        if (account == null && login == null) {
            for (Account each : accountsById.values()) {
                if (email.equals(each.email)) {
                    account = each;
                }
            }
        }
        if (account == null) {
            if (login == null) {
                throw new QBResponseException(401, "Unauthorized");
            }
            account = new Account(nextUserId++, login, password, email);
            accountsByLogin.put(login, account);
            accountsById.put(account.id, account);
        } else if (!account.password.equals(password)) {
            throw new QBResponseException(401, "Unauthorized");
        }
        sessions.put(token, account.id);
        return gson.toJson(wrap(account));
    }

    /** All users, or those the "filter[]" names: "<type> id in 3,7" or "<type> login in a,b". */
    private String users(Map<String, Object> params) throws QBResponseException {
        List<Account> found = new ArrayList<>();
        Object filter = params.get("filter[]");
        if (filter == null) {
            found.addAll(accountsById.values());
        } else {
            String[] parts = filter.toString().trim().split("\\s+", 4);
            if (parts.length != 4 || !"in".equals(parts[2])
                    || !("id".equals(parts[1]) || "login".equals(parts[1]))) {
                throw new QBResponseException(422, "Unsupported filter: " + filter);
            }
            for (String value : parts[3].split(",")) {
                Account account;
                if ("id".equals(parts[1])) {
                    try {
                        account = accountsById.get(Integer.parseInt(value.trim()));
                    } catch (NumberFormatException e) {
                        throw new QBResponseException(422, "Not an id: " + value);
                    }
                } else {
                    account = accountsByLogin.get(value.trim());
                }
                if (account != null && !found.contains(account)) {
                    found.add(account);
                }
            }
        }
        JsonArray items = new JsonArray();
        for (Account account : found) {
            items.add(wrap(account));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", 1);
        page.addProperty("perPage", found.size());
        page.addProperty("totalEntries", found.size());
        page.add("items", items);
        return gson.toJson(page);
    }

    /** {"user": {...}} without the password. */
    private static JsonObject wrap(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("login", account.login);
        user.addProperty("fullName", account.login);
        if (account.email != null) {
            user.addProperty("email", account.email);
        }
        JsonObject wrap = new JsonObject();
        wrap.add("user", user);
        return wrap;
    }

    /** Opens the user's chat connection; signals to the user go to the endpoint from now on. */
    public synchronized void connect(int userId, String password, Endpoint endpoint) throws QBResponseException {
        Account account = accountsById.get(userId);
        if (account == null) {
            throw new QBResponseException(404, "Unknown user " + userId);
        }
        if (!account.password.equals(password)) {
            throw new QBResponseException(401, "Unauthorized");
        }
        connections.put(userId, endpoint);
    }

    /** Closes the user's chat connection if it is this endpoint's. */
    public synchronized void disconnect(int userId, Endpoint endpoint) {
        if (connections.get(userId) == endpoint) {
            connections.remove(userId);
        }
    }

    public synchronized boolean isConnected(int userId) {
        return connections.containsKey(userId);
    }

    /** Hands the signal to the user's chat connection; false when the user has none. */
    public boolean send(int toUserId, Signal signal) {
        Endpoint endpoint;
        synchronized (this) {
            endpoint = connections.get(toUserId);
        }
        if (endpoint == null) {
            return false;
        }
        endpoint.receive(signal);
        return true;
    }
}
