/*
 * Part of the chat backend stand-in (see ChatBackend): selfies. A selfie room is a room of
 * RoomEndpoints whose messages are selfies (image messages, listed and uploaded through the room
 * endpoints); this part serves selfiecheckupload (may the caller upload one: karma), selfielike,
 * selfiereport, selfieremove, selfiechat (the owner of a selfie agrees to a chat with the caller)
 * and selfielikeusers (who liked the caller's selfies), on the rooms' state in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelfieEndpoints {
    /** The one instance that the running stand-in uses (set when it registers). */
    public static SelfieEndpoints instance;

    /** The karma a user needs to upload a selfie. */
    public int uploadKarma = 5;
    /** Selfie chats that were opened, each as "callerId>ownerId". */
    public final Set<String> chats = new LinkedHashSet<>();

    private final ChatBackend backend;

    public SelfieEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        backend.on("selfiecheckupload.php", (params, request) -> checkUpload(params));
        backend.on("selfielike.php", (params, request) -> onSelfie(params, this::like));
        backend.on("selfiereport.php", (params, request) -> onSelfie(params, this::report));
        backend.on("selfieremove.php", (params, request) -> onSelfie(params, this::remove));
        backend.on("selfiechat.php", (params, request) -> onSelfie(params, this::chat));
        backend.on("selfielikeusers.php", (params, request) -> likeUsers(params));
    }

    private RoomEndpoints rooms() {
        return RoomEndpoints.instance;
    }

    private JsonObject checkUpload(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return rooms().signInAgain();
        }
        int karma = RoomEndpoints.karma(caller);
        if (karma < uploadKarma) {
            return backend.error("LOW_KARMA_TEXT", "You need a karma of " + uploadKarma
                    + " to upload a selfie. Your karma is " + karma + ".");
        }
        return backend.success(null);
    }

    private interface Action {
        JsonObject run(ChatBackend.Account caller, RoomEndpoints.Post selfie);
    }

    /** Checks the caller and the selfie ("messageid"), then runs the action on them. */
    private JsonObject onSelfie(Map<String, String> params, Action action) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return rooms().signInAgain();
        }
        RoomEndpoints.Post selfie;
        try {
            selfie = rooms().findPost(Long.parseLong(params.get("messageid")));
        } catch (NumberFormatException e) {
            selfie = null;
        }
        if (selfie == null || !selfie.room.isSelfieRoom() || !"image".equals(selfie.type)) {
            return backend.error("UNKNOWN_ID", "This selfie is no longer there.");
        }
        return action.run(caller, selfie);
    }

    private JsonObject like(ChatBackend.Account caller, RoomEndpoints.Post selfie) {
        if (selfie.sender == caller) {
            return backend.error("USER_MESSAGE", "You can't like your own selfie.");
        }
        if (selfie.likes.containsKey(caller.id)) {
            return backend.error("ALREADY_USED", "You already liked this selfie.");
        }
        selfie.likes.put(caller.id, new Date());
        return backend.success(null);
    }

    private JsonObject report(ChatBackend.Account caller, RoomEndpoints.Post selfie) {
        if (selfie.sender == caller) {
            return backend.error("USER_MESSAGE", "You can't report your own selfie.");
        }
        selfie.reports.add(caller.id);
        return backend.success(null);
    }

    private JsonObject remove(ChatBackend.Account caller, RoomEndpoints.Post selfie) {
        if (selfie.sender != caller) {
            return backend.error("USER_MESSAGE", "Only its owner can delete a selfie.");
        }
        selfie.room.posts.remove(selfie);
        return backend.success(null);
    }

    private JsonObject chat(ChatBackend.Account caller, RoomEndpoints.Post selfie) {
        if (selfie.sender == caller) {
            return backend.error("USER_MESSAGE", "This is your own selfie.");
        }
        chats.add(caller.id + ">" + selfie.sender.id);
        return backend.success(null);
    }

    private JsonObject likeUsers(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return rooms().signInAgain();
        }
        List<JsonObject> likes = new ArrayList<>();
        List<Date> times = new ArrayList<>();
        for (RoomEndpoints.Room room : rooms().rooms.values()) {
            for (RoomEndpoints.Post selfie : room.posts) {
                if (selfie.sender != caller || !room.isSelfieRoom()) {
                    continue;
                }
                for (Map.Entry<String, Date> like : selfie.likes.entrySet()) {
                    ChatBackend.Account liker = backend.accounts.get(like.getKey());
                    if (liker == null || liker.profile == null) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.add("target", liker.profile);
                    item.addProperty("liked_at", RoomEndpoints.time(like.getValue()));
                    item.addProperty("seen", !selfie.seenLikes.add(like.getKey()));
                    int at = 0;
                    while (at < times.size() && !times.get(at).before(like.getValue())) {
                        at++;
                    }
                    likes.add(at, item);
                    times.add(at, like.getValue());
                }
            }
        }
        JsonArray list = new JsonArray();
        likes.forEach(list::add);
        JsonObject response = backend.success(list);
        response.addProperty("count", list.size());
        return response;
    }
}
