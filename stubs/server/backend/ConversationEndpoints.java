/*
 * Part of the chat backend stand-in (see ChatBackend): one-to-one conversations. It serves
 * v2/getconversations, v2/getconversation, seen, send, deleteconversation, report, challengereport
 * and v2/rate, keeping the messages between the backend's accounts, who cleared which conversation,
 * the reports and the ratings in memory. The app names the other user ("target") by nickname; a
 * message sent by one user is in the other's conversation. Friends and blocks are SocialEndpoints'
 * state, read through its public methods.
 *
 * The rules that refuse a message (send.php), each decided from the state or the request:
 * - OLD_APP_VERSION: the app's version code (its User-Agent "achat-<name>(<code>)") is below
 *   minAppVersion;
 * - USER_MESSAGE: an empty message;
 * - PROFANITY: a message to a user who isn't a friend (the app sends profanity=0 then) holds a word
 *   of PROFANE_WORDS;
 * - LOW_KARMA_TEXT: a sender with karma below MIN_KARMA_TO_START writes to a user who never wrote
 *   to them;
 * - POWER_UP_MESSAGE: a sender without a power-up ("power" in the profile) has written
 *   FREE_UNANSWERED_MESSAGES messages in a row that the receiver hasn't answered;
 * - NO_CREDITS: past FREE_MESSAGES_PER_DAY messages in the last day each message costs one of the
 *   sender's credits (CreditsEndpoints keeps them), and there are none left.
 * A message to a user who has blocked the sender is kept with status "blocked" and never reaches
 * that user; any other reaches the receiver's devices as a push (PushEndpoints). A message sent
 * with a power-up has status "power" and gives the receiver's conversation "power" until seen. A
 * locked message (Message.locked) is "hidden" to a receiver who has no credits.
 *
 * report.php files a report of a user who wrote to the caller (and blocks them, as the app does
 * locally); both see it in v2/getconversation, and the reported user may challenge it once
 * (challengereport), unless it is for being annoying. v2/rate keeps each user's latest rating of
 * another (outside a room only of a user who wrote to them) and moves the rated user's karma by
 * it, from -2 (extremely_negative) to +2 (extremely_positive).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

public class ConversationEndpoints {
    public static final List<String> PROFANE_WORDS = Arrays.asList("damn", "crap", "bastard", "bullshit", "asshole");
    public static final int FREE_MESSAGES_PER_DAY = 20;
    public static final int FREE_UNANSWERED_MESSAGES = 3;
    public static final int MIN_KARMA_TO_START = 0;
    /** The report reasons the app offers (its ReportReason names). */
    public static final List<String> REPORT_REASONS = Arrays.asList("report_annoying", "report_underage",
            "report_spam", "report_porn", "report_pedofile", "report_fraud");
    /** The ratings the app offers (its UserRating names), in the order of their karma change. */
    public static final List<String> RATINGS = Arrays.asList("extremely_negative", "negative", "neutral",
            "positive", "extremely_positive");
    private static final long DAY = 24 * 3600 * 1000L;
    private static final Pattern APP_VERSION = Pattern.compile("achat-[^(]*\\((\\d+)\\)");

    /** The one instance that the running stand-in uses (set when it registers). */
    public static ConversationEndpoints instance;

    /** The oldest app version code that may send messages. */
    public int minAppVersion = 200;

    public static class Message {
        public final int id;
        public final String fromId;
        public final String toId;
        public final String text;
        public final String type;
        public final long time;
        public boolean seen;
        /** Paid content: hidden to a receiver without credits. */
        public boolean locked;
        /** Sent while the receiver had blocked the sender: the receiver never gets it. */
        public boolean blocked;
        /** Sent with a power-up. */
        public boolean power;

        Message(int id, String fromId, String toId, String text, String type, long time) {
            this.id = id;
            this.fromId = fromId;
            this.toId = toId;
            this.text = text;
            this.type = type;
            this.time = time;
        }
    }

    public static class Report {
        public final String reporterId;
        public final String targetId;
        public final String type;
        /** The app's ChallengeStatus names: pending, challenge, accept, reject, suspicious. */
        public String status = "pending";

        Report(String reporterId, String targetId, String type) {
            this.reporterId = reporterId;
            this.targetId = targetId;
            this.type = type;
        }
    }

    private final ChatBackend backend;
    public final List<Message> messages = new ArrayList<>();
    /** Conversation ids by pair ("smallerId:largerId"), given with the pair's first message. */
    private final Map<String, Integer> conversationIds = new HashMap<>();
    /** Per "ownerId>otherId": the last message id the owner deleted the conversation at. */
    private final Map<String, Integer> clearedUpTo = new HashMap<>();
    /** Reports by "reporterId>targetId". */
    public final Map<String, Report> reports = new HashMap<>();
    /** Ratings by "raterId>targetId". */
    public final Map<String, String> ratings = new HashMap<>();
    private int nextMessageId = 1;
    private long lastTime;

    public ConversationEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        backend.on("v2/getconversations.php", (params, request) -> signedIn(params, caller -> getConversations(caller, params)));
        backend.on("v2/getconversation.php", (params, request) -> targeted(params, (caller, target) -> getConversation(caller, target, params)));
        backend.on("seen.php", (params, request) -> targeted(params, (caller, target) -> seen(caller, target, params)));
        backend.on("send.php", (params, request) -> targeted(params, (caller, target) -> send(caller, target, params, request)));
        backend.on("deleteconversation.php", (params, request) -> targeted(params, this::deleteConversation));
        backend.on("report.php", (params, request) -> targeted(params, (caller, target) -> report(caller, target, params)));
        backend.on("challengereport.php", (params, request) -> targeted(params, this::challengeReport));
        backend.on("v2/rate.php", (params, request) -> targeted(params, (caller, target) -> rate(caller, target, params)));
    }

    // ---- state that tests may seed or read ----

    /** A text message from one account to another, as if sent now (no send rules apply). */
    public synchronized Message deliver(ChatBackend.Account from, ChatBackend.Account to, String text) {
        return deliver(from, to, text, "text");
    }

    /** A message of a type ("text", "sticker", "image": its text is then the picture's address). */
    public synchronized Message deliver(ChatBackend.Account from, ChatBackend.Account to, String text, String type) {
        Message message = new Message(nextMessageId++, from.id, to.id, text, type, now());
        message.blocked = social() != null && social().isBlocked(to.id, from.id);
        message.power = bool(from.profile, "power");
        messages.add(message);
        conversationIds.computeIfAbsent(pair(from.id, to.id), key -> conversationIds.size() + 1);
        // The receiver's devices get it as a push (the app's "message" push: the message as the
        // receiver sees it).
        if (!message.blocked && PushEndpoints.instance != null) {
            Map<String, String> data = new HashMap<>();
            data.put("type", "message");
            data.put("data", json(message, to, from).toString());
            PushEndpoints.instance.push(to, data);
        }
        return message;
    }

    /** Records that {@code reporter} reported {@code target}, which blocks them too (as the app does locally). */
    public synchronized Report fileReport(ChatBackend.Account reporter, ChatBackend.Account target, String type) {
        Report report = new Report(reporter.id, target.id, type);
        reports.put(reporter.id + ">" + target.id, report);
        if (social() != null) {
            social().addBlock(reporter.id, target.id);
        }
        return report;
    }

    /** The messages between two accounts, oldest first (whatever either deleted). */
    public synchronized List<Message> between(ChatBackend.Account one, ChatBackend.Account other) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (isBetween(message, one.id, other.id)) {
                list.add(message);
            }
        }
        return list;
    }

    /** The nicknames of the users whose conversations {@code viewer} has, as v2/getconversations lists them. */
    public synchronized List<String> partnersOf(ChatBackend.Account viewer) {
        List<String> partners = new ArrayList<>();
        for (JsonElement conversation : getConversations(viewer, new HashMap<>()).getAsJsonArray("data")) {
            partners.add(conversation.getAsJsonObject().getAsJsonObject("target").get("nickname").getAsString());
        }
        return partners;
    }

    // ---- endpoints ----

    private interface Signed {
        JsonObject run(ChatBackend.Account caller);
    }

    private interface Targeted {
        JsonObject run(ChatBackend.Account caller, ChatBackend.Account target);
    }

    private JsonObject signedIn(Map<String, String> params, Signed action) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        synchronized (this) {
            return action.run(caller);
        }
    }

    private JsonObject targeted(Map<String, String> params, Targeted action) {
        return signedIn(params, caller -> {
            ChatBackend.Account target = byNickname(params.get("target"));
            if (target == null || target == caller) {
                return backend.error("UNKNOWN_ID", "There is no user " + params.get("target") + ".");
            }
            return action.run(caller, target);
        });
    }

    private JsonObject getConversations(ChatBackend.Account caller, Map<String, String> params) {
        int since = intParam(params, "messageid", 0);
        List<JsonObject> list = new ArrayList<>();
        for (ChatBackend.Account other : backend.accounts.values()) {
            if (other == caller || other.profile == null) {
                continue;
            }
            List<Message> visible = visible(caller, other);
            if (visible.isEmpty() || visible.get(visible.size() - 1).id <= since) {
                continue;
            }
            Message last = visible.get(visible.size() - 1);
            JsonObject conversation = new JsonObject();
            conversation.addProperty("id", conversationIds.get(pair(caller.id, other.id)));
            conversation.addProperty("blocked", blocked(caller, other));
            conversation.add("target", profile(caller, other));
            conversation.add("last_message", json(last, caller, other));
            conversation.addProperty("power", power(caller, other));
            list.add(conversation);
        }
        list.sort(Comparator.<JsonObject, Boolean>comparing(c -> !c.get("power").getAsBoolean())
                .thenComparing(c -> -c.getAsJsonObject("last_message").get("id").getAsInt()));
        return page(list, params);
    }

    private JsonObject getConversation(ChatBackend.Account caller, ChatBackend.Account target, Map<String, String> params) {
        List<Message> visible = visible(caller, target);
        Integer cursor = params.get("messageid") == null ? null : intParam(params, "messageid", 0);
        boolean before = "before".equals(params.get("direction"));
        List<Message> matching = new ArrayList<>();
        for (Message message : visible) {
            if (cursor == null || (before ? message.id < cursor : message.id > cursor)) {
                matching.add(message);
            }
        }
        if ("desc".equals(params.get("sort"))) {
            matching.sort(Comparator.comparingInt((Message m) -> m.id).reversed());
        }
        List<JsonObject> list = new ArrayList<>();
        for (Message message : matching) {
            list.add(json(message, caller, target));
        }
        JsonObject response = page(list, params);
        response.add("target", profile(caller, target));
        response.addProperty("blocked", blocked(caller, target));
        response.add("game", GameEndpoints.instance == null ? null : GameEndpoints.instance.status(caller, target));
        Integer id = conversationIds.get(pair(caller.id, target.id));
        response.addProperty("id", visible.isEmpty() || id == null ? 0 : id);
        Report report = reports.containsKey(target.id + ">" + caller.id)
                ? reports.get(target.id + ">" + caller.id) : reports.get(caller.id + ">" + target.id);
        if (report != null) {
            response.add("report", json(report, caller));
        }
        return response;
    }

    private JsonObject seen(ChatBackend.Account caller, ChatBackend.Account target, Map<String, String> params) {
        int upTo = intParam(params, "messageid", 0);
        for (Message message : messages) {
            if (message.fromId.equals(target.id) && message.toId.equals(caller.id) && message.id <= upTo) {
                message.seen = true;
            }
        }
        return backend.success(null);
    }

    private JsonObject send(ChatBackend.Account caller, ChatBackend.Account target, Map<String, String> params,
                            RecordedRequest request) {
        Integer version = appVersion(request);
        if (version == null || version < minAppVersion) {
            return backend.error("OLD_APP_VERSION", "This version of the app can no longer send messages. Please update it.");
        }
        String text = params.get("message") == null ? "" : params.get("message").trim();
        if (text.isEmpty()) {
            return backend.error("USER_MESSAGE", "The message is empty.");
        }
        if (!"1".equals(params.get("profanity"))) {
            String lower = text.toLowerCase(Locale.US);
            for (String word : PROFANE_WORDS) {
                if (Pattern.compile("\\b" + word + "\\b").matcher(lower).find()) {
                    return backend.error("PROFANITY", "Your message to " + nickname(target)
                            + " was not sent: it contains the word \"" + word + "\".");
                }
            }
        }
        boolean answering = false;
        int unanswered = 0;
        for (Message message : messages) {
            if (message.fromId.equals(target.id) && message.toId.equals(caller.id) && !message.blocked) {
                answering = true;
                unanswered = 0;
            } else if (message.fromId.equals(caller.id) && message.toId.equals(target.id)) {
                unanswered++;
            }
        }
        if (!answering && intValue(caller.profile, "karma") < MIN_KARMA_TO_START) {
            return backend.error("LOW_KARMA_TEXT", "Your karma is too low to write to " + nickname(target)
                    + ". You can answer users who write to you.");
        }
        if (unanswered >= FREE_UNANSWERED_MESSAGES && !bool(caller.profile, "power")) {
            return backend.error("POWER_UP_MESSAGE", nickname(target) + " hasn't answered your last "
                    + unanswered + " messages. A power-up lets you write more.");
        }
        long dayAgo = System.currentTimeMillis() - DAY;
        int sentToday = 0;
        for (Message message : messages) {
            if (message.fromId.equals(caller.id) && message.time > dayAgo) {
                sentToday++;
            }
        }
        if (sentToday >= FREE_MESSAGES_PER_DAY) {
            if (credits(caller) <= 0) {
                return backend.error("NO_CREDITS", "You have sent your " + FREE_MESSAGES_PER_DAY
                        + " free messages of today. Buy credits to send more.");
            }
            CreditsEndpoints.instance.addCredits(caller, -1);
        }
        Message message = deliver(caller, target, text);
        return backend.success(json(message, caller, target));
    }

    private JsonObject deleteConversation(ChatBackend.Account caller, ChatBackend.Account target) {
        int last = 0;
        for (Message message : messages) {
            if (isBetween(message, caller.id, target.id)) {
                last = message.id;
            }
        }
        clearedUpTo.put(caller.id + ">" + target.id, last);
        return backend.success(null);
    }

    private JsonObject report(ChatBackend.Account caller, ChatBackend.Account target, Map<String, String> params) {
        String type = params.get("type");
        if (!REPORT_REASONS.contains(type)) {
            return backend.error("USER_MESSAGE", "Please choose why you report " + nickname(target) + ".");
        }
        if (!wroteTo(target, caller)) {
            return backend.error("USER_MESSAGE", "You can only report users who wrote to you.");
        }
        if (reports.containsKey(caller.id + ">" + target.id)) {
            return backend.error("ALREADY_USED", "You have already reported " + nickname(target) + ".");
        }
        fileReport(caller, target, type);
        return message("Thank you. " + nickname(target) + " was reported and blocked.");
    }

    private JsonObject challengeReport(ChatBackend.Account caller, ChatBackend.Account target) {
        Report report = reports.get(target.id + ">" + caller.id);
        if (report == null || !"pending".equals(report.status)) {
            return backend.error("USER_MESSAGE", "There is no open report of " + nickname(target) + " to challenge.");
        }
        if ("report_annoying".equals(report.type)) {
            return backend.error("USER_MESSAGE", "A report of being annoying can't be challenged.");
        }
        report.status = "challenge";
        return backend.success(null);
    }

    private JsonObject rate(ChatBackend.Account caller, ChatBackend.Account target, Map<String, String> params) {
        String rating = params.get("rate");
        if (!RATINGS.contains(rating)) {
            return backend.error("USER_MESSAGE", "Please choose a rating.");
        }
        // Outside a room, only a user who wrote to the caller can be rated.
        if (params.get("room_id") == null && !wroteTo(target, caller)) {
            return backend.error("USER_MESSAGE", "You can only rate users who wrote to you.");
        }
        String previous = ratings.put(caller.id + ">" + target.id, rating);
        int change = karmaOf(rating) - (previous == null ? 0 : karmaOf(previous));
        target.profile.addProperty("karma", intValue(target.profile, "karma") + change);
        return backend.success(null);
    }

    // ---- helpers ----

    /** The messages of a conversation that {@code viewer} sees, oldest first. */
    private List<Message> visible(ChatBackend.Account viewer, ChatBackend.Account other) {
        int cleared = clearedUpTo.getOrDefault(viewer.id + ">" + other.id, 0);
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (isBetween(message, viewer.id, other.id) && message.id > cleared
                    && !(message.blocked && message.toId.equals(viewer.id))) {
                list.add(message);
            }
        }
        return list;
    }

    /** A message as {@code viewer} sees it (the app's Message model). */
    private JsonObject json(Message message, ChatBackend.Account viewer, ChatBackend.Account other) {
        boolean outgoing = message.fromId.equals(viewer.id);
        String status;
        if (outgoing) {
            status = message.blocked ? "blocked" : message.seen ? "seen" : "active";
        } else {
            status = message.locked && credits(viewer) <= 0 ? "hidden"
                    : message.power && !message.seen ? "power" : "active";
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("target", nickname(other));
        json.addProperty("message", message.text);
        json.addProperty("type", message.type);
        json.addProperty("direction", outgoing ? "outgoing" : "incoming");
        json.addProperty("when", when(message.time));
        json.addProperty("status", status);
        return json;
    }

    private JsonObject json(Report report, ChatBackend.Account viewer) {
        ChatBackend.Account reporter = backend.accounts.get(report.reporterId);
        ChatBackend.Account reported = backend.accounts.get(report.targetId);
        String reason = report.type.substring("report_".length());
        JsonObject json = new JsonObject();
        json.addProperty("reporter", nickname(reporter));
        json.addProperty("type", report.type);
        json.addProperty("status", report.status);
        String text;
        if (reporter == viewer) {
            text = "You reported " + nickname(reported) + " (" + reason + ").";
        } else if ("pending".equals(report.status)) {
            text = nickname(reporter) + " reported you (" + reason + "). If this is wrong, challenge the report.";
        } else {
            text = "You challenged the report of " + nickname(reporter) + ". It is being reviewed.";
        }
        json.addProperty("message", text);
        return json;
    }

    /** The other user's profile as the caller sees it, with their friend status. */
    private JsonObject profile(ChatBackend.Account caller, ChatBackend.Account other) {
        JsonObject profile = other.profile.deepCopy();
        profile.addProperty("friend", social() == null ? "no" : social().friendStatus(caller.id, other.id));
        return profile;
    }

    private boolean blocked(ChatBackend.Account caller, ChatBackend.Account other) {
        return social() != null && social().isBlocked(caller.id, other.id);
    }

    /** Whether an unseen message sent with a power-up waits for the viewer. */
    private boolean power(ChatBackend.Account viewer, ChatBackend.Account other) {
        for (Message message : visible(viewer, other)) {
            if (message.power && !message.seen && message.toId.equals(viewer.id)) {
                return true;
            }
        }
        return false;
    }

    private boolean wroteTo(ChatBackend.Account from, ChatBackend.Account to) {
        for (Message message : messages) {
            if (message.fromId.equals(from.id) && message.toId.equals(to.id) && !message.blocked) {
                return true;
            }
        }
        return false;
    }

    private JsonObject page(List<JsonObject> all, Map<String, String> params) {
        int offset = Math.max(0, intParam(params, "offset", 0));
        int limit = intParam(params, "limit", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            page.add(all.get(i));
        }
        JsonObject response = backend.success(page);
        response.addProperty("count", all.size());
        response.addProperty("next", offset + limit < all.size());
        return response;
    }

    private JsonObject message(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return backend.success(data);
    }

    private ChatBackend.Account byNickname(String nickname) {
        if (nickname == null) {
            return null;
        }
        for (ChatBackend.Account account : backend.accounts.values()) {
            if (account.profile != null && account.profile.has("nickname")
                    && account.profile.get("nickname").getAsString().equals(nickname)) {
                return account;
            }
        }
        return null;
    }

    /** The account's credits (CreditsEndpoints keeps them). */
    private static int credits(ChatBackend.Account account) {
        return CreditsEndpoints.instance == null ? 0 : CreditsEndpoints.instance.credits(account);
    }

    private static SocialEndpoints social() {
        return SocialEndpoints.instance;
    }

    /** The version code in the app's User-Agent, or null. */
    private static Integer appVersion(RecordedRequest request) {
        String agent = request.getHeader("User-Agent");
        Matcher matcher = agent == null ? null : APP_VERSION.matcher(agent);
        return matcher != null && matcher.find() ? Integer.valueOf(matcher.group(1)) : null;
    }

    private static int karmaOf(String rating) {
        return RATINGS.indexOf(rating) - 2;
    }

    /** Now, but later than every message before, so that messages keep their order. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String when(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static boolean isBetween(Message message, String one, String other) {
        return (message.fromId.equals(one) && message.toId.equals(other))
                || (message.fromId.equals(other) && message.toId.equals(one));
    }

    private static String nickname(ChatBackend.Account account) {
        return account.profile.get("nickname").getAsString();
    }

    private static boolean bool(JsonObject profile, String name) {
        return profile != null && profile.has(name) && profile.get(name).getAsBoolean();
    }

    private static int intValue(JsonObject profile, String name) {
        return profile != null && profile.has(name) ? profile.get(name).getAsInt() : 0;
    }

    private static String pair(String one, String other) {
        return one.compareTo(other) < 0 ? one + ":" + other : other + ":" + one;
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
