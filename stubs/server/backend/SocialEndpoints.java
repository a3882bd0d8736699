/*
 * Part of the chat backend stand-in (see ChatBackend): friends and the blacklist. It serves
 * friendrequest, friendaccept, friendreject, unfriend, v2/getfriends, blockuser, unblockuser and
 * getblacklist, keeping who is friends with whom, the pending friend requests and who blocked whom
 * in memory. The app names the other user ("target") by nickname. Other parts of the stand-in may
 * read this state through the public methods (friendStatus, areFriends, isBlocked, byNickname).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialEndpoints {
    /** The server's texts of the app's FriendStatus. */
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String SENT_REQUEST = "sent-request";
    public static final String RECEIVED_REQUEST = "received-request";

    /** The one instance that the running stand-in uses (set when it registers). */
    public static SocialEndpoints instance;

    private final ChatBackend backend;
    /** Friend pairs, each kept as "smallerId:largerId", in the order they became friends. */
    private final Set<String> friendships = new LinkedHashSet<>();
    /** Pending friend requests, each as "fromId>toId", in the order they were sent. */
    private final Set<String> requests = new LinkedHashSet<>();
    /** Blocks, each as "blockerId>blockedId", in the order they were made. */
    private final Set<String> blocks = new LinkedHashSet<>();

    public SocialEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        backend.on("friendrequest.php", (params, request) -> targeted(params, this::friendRequest));
        backend.on("friendaccept.php", (params, request) -> targeted(params, this::friendAccept));
        backend.on("friendreject.php", (params, request) -> targeted(params, this::friendReject));
        backend.on("unfriend.php", (params, request) -> targeted(params, this::unfriend));
        backend.on("blockuser.php", (params, request) -> targeted(params, this::block));
        backend.on("unblockuser.php", (params, request) -> targeted(params, this::unblock));
        backend.on("v2/getfriends.php", (params, request) -> getFriends(params));
        backend.on("getblacklist.php", (params, request) -> getBlacklist(params));
    }

    // ---- state that other parts (and tests) may read or seed ----

    /** The account whose profile has this nickname, or null. */
    public ChatBackend.Account byNickname(String nickname) {
        synchronized (backend) {
            for (ChatBackend.Account account : backend.accounts.values()) {
                if (account.profile != null && account.profile.has("nickname")
                        && account.profile.get("nickname").getAsString().equals(nickname)) {
                    return account;
                }
            }
            return null;
        }
    }

    public synchronized boolean areFriends(String userId, String otherId) {
        return friendships.contains(pair(userId, otherId));
    }

    /** Whether {@code blockerId} has blocked {@code blockedId}. */
    public synchronized boolean isBlocked(String blockerId, String blockedId) {
        return blocks.contains(blockerId + ">" + blockedId);
    }

    /** What {@code otherId} is to {@code userId}: yes, sent-request, received-request or no. */
    public synchronized String friendStatus(String userId, String otherId) {
        if (areFriends(userId, otherId)) {
            return YES;
        }
        if (requests.contains(userId + ">" + otherId)) {
            return SENT_REQUEST;
        }
        if (requests.contains(otherId + ">" + userId)) {
            return RECEIVED_REQUEST;
        }
        return NO;
    }

    /** Makes two users friends (as if one had accepted the other's request). */
    public synchronized void befriend(String userId, String otherId) {
        requests.remove(userId + ">" + otherId);
        requests.remove(otherId + ">" + userId);
        friendships.add(pair(userId, otherId));
    }

    /** Records a pending friend request from {@code fromId} to {@code toId}. */
    public synchronized void addRequest(String fromId, String toId) {
        requests.add(fromId + ">" + toId);
    }

    /** Records that {@code blockerId} blocked {@code blockedId}. */
    public synchronized void addBlock(String blockerId, String blockedId) {
        blocks.add(blockerId + ">" + blockedId);
    }

    // ---- endpoints ----

    private interface Action {
        JsonObject run(ChatBackend.Account caller, ChatBackend.Account target);
    }

    /** Checks the caller and the target nickname, then runs the action on them. */
    private JsonObject targeted(Map<String, String> params, Action action) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        ChatBackend.Account target = byNickname(params.get("target"));
        if (target == null || target == caller) {
            return backend.error("UNKNOWN_ID", "There is no user " + params.get("target") + ".");
        }
        synchronized (this) {
            return action.run(caller, target);
        }
    }

    private JsonObject friendRequest(ChatBackend.Account caller, ChatBackend.Account target) {
        String status = friendStatus(caller.id, target.id);
        if (YES.equals(status)) {
            return userMessage("You are already friends with " + nickname(target) + ".");
        }
        if (SENT_REQUEST.equals(status)) {
            return userMessage("You have already sent " + nickname(target) + " a friend request.");
        }
        if (isBlocked(target.id, caller.id) || isBlocked(caller.id, target.id)) {
            return userMessage("You can't send " + nickname(target) + " a friend request.");
        }
        if (RECEIVED_REQUEST.equals(status)) {
            // Both asked: they are friends now.
            befriend(caller.id, target.id);
            return message("You and " + nickname(target) + " are friends now.");
        }
        addRequest(caller.id, target.id);
        return message("Your friend request was sent to " + nickname(target) + ".");
    }

    private JsonObject friendAccept(ChatBackend.Account caller, ChatBackend.Account target) {
        if (!requests.contains(target.id + ">" + caller.id)) {
            return userMessage("There is no friend request from " + nickname(target) + ".");
        }
        befriend(caller.id, target.id);
        return message("You and " + nickname(target) + " are friends now.");
    }

    private JsonObject friendReject(ChatBackend.Account caller, ChatBackend.Account target) {
        if (!requests.remove(target.id + ">" + caller.id)) {
            return userMessage("There is no friend request from " + nickname(target) + ".");
        }
        return message("The friend request from " + nickname(target) + " was rejected.");
    }

    private JsonObject unfriend(ChatBackend.Account caller, ChatBackend.Account target) {
        if (!friendships.remove(pair(caller.id, target.id))) {
            return userMessage("You are not friends with " + nickname(target) + ".");
        }
        return message(nickname(target) + " is no longer your friend.");
    }

    private JsonObject block(ChatBackend.Account caller, ChatBackend.Account target) {
        addBlock(caller.id, target.id);
        return backend.success(null);
    }

    private JsonObject unblock(ChatBackend.Account caller, ChatBackend.Account target) {
        if (!blocks.remove(caller.id + ">" + target.id)) {
            return userMessage(nickname(target) + " is not on your blacklist.");
        }
        return backend.success(null);
    }

    /**
     * The caller's friends and pending requests (received ones first), a page of them from
     * "offset"; "count" is the size of the whole list, so a later page past its end still tells
     * the app that the list isn't empty.
     */
    private JsonObject getFriends(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        List<JsonObject> all = new ArrayList<>();
        synchronized (this) {
            for (String request : requests) {
                String[] ids = request.split(">");
                if (ids[1].equals(caller.id)) {
                    all.add(listed(ids[0], RECEIVED_REQUEST));
                }
            }
            for (String friendship : friendships) {
                String[] ids = friendship.split(":");
                if (ids[0].equals(caller.id) || ids[1].equals(caller.id)) {
                    all.add(listed(ids[0].equals(caller.id) ? ids[1] : ids[0], YES));
                }
            }
            for (String request : requests) {
                String[] ids = request.split(">");
                if (ids[0].equals(caller.id)) {
                    all.add(listed(ids[1], SENT_REQUEST));
                }
            }
        }
        all.removeIf(profile -> profile == null);
        int offset = intParam(params, "offset", 0);
        int limit = intParam(params, "limit", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i >= 0 && i < all.size() && i < offset + limit; i++) {
            page.add(all.get(i));
        }
        JsonObject response = backend.success(page);
        response.addProperty("count", all.size());
        response.addProperty("next", offset + limit < all.size());
        return response;
    }

    private JsonObject getBlacklist(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (String block : blocks) {
                String[] ids = block.split(">");
                if (ids[0].equals(caller.id)) {
                    JsonObject profile = listed(ids[1], null);
                    if (profile != null) {
                        list.add(profile);
                    }
                }
            }
        }
        JsonObject response = backend.success(list);
        response.addProperty("count", list.size());
        return response;
    }

    // ---- helpers ----

    /** A copy of a user's profile as a list shows it, with its friend status; null without one. */
    private JsonObject listed(String userId, String friendStatus) {
        ChatBackend.Account account = backend.accounts.get(userId);
        if (account == null || account.profile == null) {
            return null;
        }
        JsonObject profile = account.profile.deepCopy();
        if (friendStatus != null) {
            profile.addProperty("friend", friendStatus);
        }
        return profile;
    }

    private JsonObject message(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return backend.success(data);
    }

    private JsonObject userMessage(String text) {
        return backend.error("USER_MESSAGE", text);
    }

    private static String nickname(ChatBackend.Account account) {
        return account.profile.get("nickname").getAsString();
    }

    private static String pair(String userId, String otherId) {
        return userId.compareTo(otherId) < 0 ? userId + ":" + otherId : otherId + ":" + userId;
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
