/*
 * Part of the chat backend stand-in (see ChatBackend): chat rooms. It serves v2/getrooms,
 * v2/getroommessages, sendroomtext, sendroomimage and kickroom, keeping the rooms, their messages,
 * who owns and moderates them and who was kicked out in memory. Users are named by nickname, as
 * the app names them. (The room message menu's "like" and "report" are ratings through v2/rate,
 * which ConversationEndpoints serves for rooms and conversations alike.) The images that users
 * send are kept in memory too and served on loopback by this stand-in's own small image server
 * (no image comes from outside). A selfie room is a room whose name holds "selfie" (the app tells
 * them apart so); its messages are the selfies, which SelfieEndpoints works on. The rooms answer
 * carries the create-room button, whose settings (GameEndpoints) create a room.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class RoomEndpoints {
    /** The one instance that the running stand-in uses (set when it registers). */
    public static RoomEndpoints instance;

    public final Map<Integer, Room> rooms = new LinkedHashMap<>();

    private final ChatBackend backend;
    private final AtomicInteger nextRoomId = new AtomicInteger(1);
    private final AtomicInteger nextPostId = new AtomicInteger(5000);
    /** Uploaded images by their path on the image server. */
    private final Map<String, byte[]> images = new HashMap<>();
    private final MockWebServer imageServer = new MockWebServer();

    public static class Room {
        public final int id;
        public final String name;
        public final String description;
        public final Date created = new Date();
        public int refreshTime = 5;
        public int maxUsers = 100;
        public int minKarma;
        public boolean gameEnabled;
        /** Account ids of the owner and the moderators, who may kick. */
        public final Set<String> moderators = new LinkedHashSet<>();
        /** Account ids of the users kicked out of this room. */
        public final Set<String> kicked = new LinkedHashSet<>();
        public final List<Post> posts = new ArrayList<>();

        Room(int id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }

        public boolean isSelfieRoom() {
            return name.toLowerCase(Locale.ROOT).contains("selfie");
        }
    }

    /** One message of a room (a selfie, in a selfie room). */
    public static class Post {
        public final int id;
        public final Room room;
        public final ChatBackend.Account sender;
        /** "text" or "image"; an image's message is its URL. */
        public final String type;
        public final String message;
        public final Date created = new Date();
        /** Account id of each user who liked it -> when. */
        public final Map<String, Date> likes = new LinkedHashMap<>();
        /** Account ids of the users who reported it. */
        public final Set<String> reports = new LinkedHashSet<>();
        /** Account ids of the likers whose like the sender has seen in the likes list. */
        public final Set<String> seenLikes = new LinkedHashSet<>();

        Post(int id, Room room, ChatBackend.Account sender, String type, String message) {
            this.id = id;
            this.room = room;
            this.sender = sender;
            this.type = type;
            this.message = message;
        }
    }

    public RoomEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        imageServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                byte[] image;
                synchronized (images) {
                    image = images.get(request.getRequestUrl().encodedPath());
                }
                if (image == null) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(image));
            }
        });
        try {
            imageServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        backend.on("v2/getrooms.php", (params, request) -> getRooms(params));
        backend.on("v2/getroommessages.php", (params, request) -> getRoomMessages(params));
        backend.on("sendroomtext.php", (params, request) -> sendText(params));
        backend.on("sendroomimage.php", (params, request) -> sendImage(request));
        backend.on("kickroom.php", (params, request) -> kick(params));
    }

    // ---- state that other parts (and tests) may read or seed ----

    /** Opens a room (its name holding "selfie" makes it a selfie room). */
    public Room addRoom(String name, String description, int minKarma) {
        synchronized (backend) {
            Room room = new Room(nextRoomId.getAndIncrement(), name, description);
            room.minKarma = minKarma;
            rooms.put(room.id, room);
            return room;
        }
    }

    /** Posts a message to a room as {@code sender}, as the send endpoints do. */
    public Post post(Room room, ChatBackend.Account sender, String type, String message) {
        synchronized (backend) {
            Post post = new Post(nextPostId.getAndIncrement(), room, sender, type, message);
            room.posts.add(post);
            return post;
        }
    }

    /** Keeps an image and gives the address where this stand-in serves it. */
    public String storeImage(byte[] bytes) {
        String path = "/roomimage/" + nextPostId.getAndIncrement() + ".jpg";
        synchronized (images) {
            images.put(path, bytes);
        }
        return imageServer.url(path).toString();
    }

    public Post findPost(long id) {
        synchronized (backend) {
            for (Room room : rooms.values()) {
                for (Post post : room.posts) {
                    if (post.id == id) {
                        return post;
                    }
                }
            }
            return null;
        }
    }

    /** The account whose profile has this nickname, or null. */
    public ChatBackend.Account byNickname(String nickname) {
        synchronized (backend) {
            for (ChatBackend.Account account : backend.accounts.values()) {
                if (nickname != null && nickname.equals(string(account.profile, "nickname"))) {
                    return account;
                }
            }
            return null;
        }
    }

    public static int karma(ChatBackend.Account account) {
        return account.profile != null && account.profile.has("karma") ? account.profile.get("karma").getAsInt() : 0;
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String time(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    // ---- endpoints ----

    JsonObject signInAgain() {
        return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
    }

    private JsonObject roomJson(Room room, ChatBackend.Account caller) {
        JsonObject item = new JsonObject();
        item.addProperty("id", room.id);
        item.addProperty("name", room.name);
        item.addProperty("description", room.description);
        item.addProperty("created_at", time(room.created));
        Set<String> users = new LinkedHashSet<>();
        for (Post post : room.posts) {
            users.add(post.sender.id);
        }
        item.addProperty("users", users.size());
        item.addProperty("refresh_time", room.refreshTime);
        item.addProperty("max_users", room.maxUsers);
        item.addProperty("min_karma", room.minKarma);
        item.addProperty("user_karma", karma(caller));
        item.addProperty("game_enabled", room.gameEnabled);
        return item;
    }

    private JsonObject getRooms(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return signInAgain();
        }
        // The newest rooms first.
        List<Room> newestFirst = new ArrayList<>(rooms.values());
        Collections.reverse(newestFirst);
        JsonArray list = new JsonArray();
        for (Room room : newestFirst) {
            if (!room.kicked.contains(caller.id)) {
                list.add(roomJson(room, caller));
            }
        }
        JsonObject response = backend.success(list);
        response.addProperty("count", list.size());
        // The create-room button: its label and the settings (GameEndpoints) whose form creates a room.
        JsonObject button = new JsonObject();
        button.addProperty("label", "Create a room");
        button.addProperty("settings", GameEndpoints.CREATE_ROOM_SETTINGS);
        response.add("button", button);
        return response;
    }

    /** Why the caller may not be in the room, as an error answer, or null when they may. */
    JsonObject refuseRoom(ChatBackend.Account caller, Room room) {
        if (room == null) {
            return backend.error("UNKNOWN_ID", "This room does not exist.");
        }
        if (room.kicked.contains(caller.id)) {
            return backend.error("USER_MESSAGE", "You were kicked out of " + room.name + ".");
        }
        if (karma(caller) < room.minKarma) {
            return backend.error("LOW_KARMA_TEXT", "You need a karma of " + room.minKarma
                    + " to join " + room.name + ". Your karma is " + karma(caller) + ".");
        }
        return null;
    }

    private JsonObject postJson(Post post) {
        JsonObject profile = post.sender.profile;
        JsonObject item = new JsonObject();
        item.addProperty("id", post.id);
        item.addProperty("nickname", string(profile, "nickname"));
        item.addProperty("type", post.type);
        item.addProperty("gender", string(profile, "gender"));
        item.addProperty("message", post.message);
        item.addProperty("avatar_id", profile != null && profile.has("avatar_id") ? profile.get("avatar_id").getAsInt() : 0);
        item.addProperty("created_at", time(post.created));
        item.addProperty("avatar_url", string(profile, "avatar_url"));
        return item;
    }

    /** Whether the sender's profile passes the filter fields of a getroommessages call. */
    private static boolean passes(Map<String, String> params, JsonObject profile) {
        String[][] fields = {{"gender[]", "gender"}, {"state[]", "state"}, {"avatar[]", "avatar"}, {"country[]", "country"}};
        for (String[] field : fields) {
            String wanted = params.get(field[0]);
            if (wanted != null && !wanted.equalsIgnoreCase(string(profile, field[1]))) {
                return false;
            }
        }
        int birthYear = profile != null && profile.has("birth_year") ? profile.get("birth_year").getAsInt() : 0;
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        int from = number(params.get("age_from"));
        int to = number(params.get("age_to"));
        return (from <= 0 || age >= from) && (to <= 0 || age <= to);
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject getRoomMessages(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return signInAgain();
        }
        Room room = rooms.get(number(params.get("room")));
        JsonObject refused = refuseRoom(caller, room);
        if (refused != null) {
            return refused;
        }
        List<Post> posts = new ArrayList<>();
        for (Post post : room.posts) {
            // A user no longer sees what they reported.
            if (!post.reports.contains(caller.id) && passes(params, post.sender.profile)) {
                posts.add(post);
            }
        }
        // The newest first, or the most liked first; a chat room then lists its latest in the
        // order they were written, a selfie room as they are ranked.
        Comparator<Post> newest = Comparator.comparing((Post post) -> post.created).thenComparingInt(post -> post.id).reversed();
        posts.sort("likes".equals(params.get("order"))
                ? Comparator.comparingInt((Post post) -> -post.likes.size()).thenComparing(newest) : newest);
        int offset = Math.max(0, number(params.get("offset")));
        int limit = number(params.get("limit")) > 0 ? number(params.get("limit")) : 100;
        posts = new ArrayList<>(posts.subList(Math.min(offset, posts.size()), Math.min(offset + limit, posts.size())));
        if (!room.isSelfieRoom()) {
            Collections.reverse(posts);
        }
        JsonArray list = new JsonArray();
        for (Post post : posts) {
            list.add(postJson(post));
        }
        JsonObject response = backend.success(list);
        response.addProperty("count", list.size());
        response.add("room", roomJson(room, caller));
        return response;
    }

    /** The Message model of a message the caller sent. */
    private JsonObject sentJson(Post post) {
        JsonObject data = new JsonObject();
        data.addProperty("id", post.id);
        data.addProperty("target", String.valueOf(post.room.id));
        data.addProperty("message", post.message);
        data.addProperty("type", post.type);
        data.addProperty("direction", "out");
        data.addProperty("when", time(post.created));
        data.addProperty("status", "sent");
        return data;
    }

    private JsonObject sendText(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return signInAgain();
        }
        Room room = rooms.get(number(params.get("room")));
        JsonObject refused = refuseRoom(caller, room);
        if (refused != null) {
            return refused;
        }
        String text = params.get("message");
        if (text == null || text.trim().isEmpty()) {
            return backend.error("USER_MESSAGE", "The message is empty.");
        }
        // The app asks for the profanity check with profanity=0 (as in a conversation).
        for (String word : "1".equals(params.get("profanity")) ? new String[0] : text.toLowerCase(Locale.ROOT).split("\\W+")) {
            if (ConversationEndpoints.PROFANE_WORDS.contains(word)) {
                return backend.error("PROFANITY", "Your message contains \"" + word + "\", which is not allowed here.");
            }
        }
        return backend.success(sentJson(post(room, caller, "text", text)));
    }

    private JsonObject sendImage(RecordedRequest request) {
        Map<String, String> fields = new HashMap<>();
        byte[] image = null;
        String contentType = request.getHeader("Content-Type");
        String boundary = contentType == null ? null : contentType.replaceFirst(".*boundary=", "");
        try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = disposition == null ? "" : disposition.replaceFirst(".*name=\"([^\"]*)\".*", "$1");
                if (disposition != null && disposition.contains("filename=")) {
                    image = part.body().readByteArray();
                } else {
                    fields.put(name, part.body().readUtf8());
                }
            }
        } catch (IOException | RuntimeException e) {
            return backend.error("USER_MESSAGE", "The upload can't be read.");
        }
        ChatBackend.Account caller = backend.caller(fields);
        if (caller == null) {
            return signInAgain();
        }
        Room room = rooms.get(number(fields.get("room")));
        JsonObject refused = refuseRoom(caller, room);
        if (refused != null) {
            return refused;
        }
        if (image == null || image.length == 0) {
            return backend.error("USER_MESSAGE", "There is no image in the upload.");
        }
        return backend.success(sentJson(post(room, caller, "image", storeImage(image))));
    }

    private JsonObject kick(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return signInAgain();
        }
        Room room = rooms.get(number(params.get("room")));
        if (room == null) {
            return backend.error("UNKNOWN_ID", "This room does not exist.");
        }
        ChatBackend.Account target = byNickname(params.get("target"));
        if (target == null) {
            return backend.error("UNKNOWN_ID", "There is no user " + params.get("target") + ".");
        }
        if (!room.moderators.contains(caller.id)) {
            return backend.error("USER_MESSAGE", "Only the owner or a moderator of " + room.name + " can kick.");
        }
        if (room.moderators.contains(target.id)) {
            return backend.error("USER_MESSAGE", params.get("target") + " moderates " + room.name + ".");
        }
        room.kicked.add(target.id);
        JsonObject data = new JsonObject();
        data.addProperty("message", params.get("target") + " was kicked out of " + room.name + ".");
        return backend.success(data);
    }
}
