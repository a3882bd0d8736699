/*
 * Part of the chat backend stand-in (see ChatBackend): the question game between two users, and
 * the settings that the app shows in the same question form. It serves game, gameanswer,
 * gamecommand and settings; every reply is a game as the app's Game model reads it: {"info": {id,
 * session_id, name, description, active}, "question": {id, type "info"|"close"|"open", text,
 * button, image_url, answers: [{id, value, image_url, selected}]}}.
 *
 * The game: two users (the app names the other one, "target", by nickname) play one session at a
 * time. game.php shows the pair's running session to the caller; without one it starts the game
 * that game_id or last_game_id names, or else offers the games (a "close" question of game 0 whose
 * answers are the games; answering it starts the chosen one). A session asks each question of its
 * game of both players in turn: the one who started answers first, then the other, then the next
 * question. The player whose turn it is sees the question; the other an "info" question that says
 * whose turn it is (submitting it shows the session again). After the last answer both see the
 * results; a player who has submitted them is done with the session. The other player hears of each
 * start, answer and close by a "game" push (title, message, target, event "request", "answer" or
 * "close"). gamecommand: "close" and "leave" end the session for both, "restart" starts its game
 * again. A conversation's reply holds the pair's session as the caller sees it (status()).
 *
 * The settings: settings.php answers a named set of settings as "close" questions, each showing
 * the caller's value (a field of the profile) as its selected answer; answering one stores the
 * value and shows the next question, and after the last the screen closes (active false).
 * "ShareRoom" (room_id) asks to whom of the caller's conversation partners to send the room's link,
 * "InviteRoom" (target) which room's link to send to the target; the link comes as a message from
 * the caller. "CreateRoom" (the create-room button of v2/getrooms) asks the new room's name and
 * what it is about ("open" questions), then whether its users can play games in it; the last
 * answer opens the room, the caller its owner.
 *
 * A room's game: game.php with a room_id and no target serves the room's running session, or
 * starts the named game, or offers the games as for a pair (the choice's session_id is the room's
 * id). Everyone in the room who plays answers each question of the session in order at their own
 * pace; after their last answer they see the results: their answers beside those of the room's
 * other players so far. gameanswer and gamecommand without a target name the session by its id;
 * "close" and "leave" end it for the caller, "restart" starts its game again in the room. A room
 * with game_enabled false plays none.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.RecordedRequest;

public class GameEndpoints {
    /** The one instance that the running stand-in uses (set when it registers). */
    public static GameEndpoints instance;

    /** A game: its questions, all "close" (with options) or all "open". */
    public static class GameDef {
        public final int id;
        public final String name;
        public final String description;
        public final String type;
        public final List<String> questions = new ArrayList<>();
        public final List<List<String>> options = new ArrayList<>();

        GameDef(int id, String name, String description, String type) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.type = type;
        }

        GameDef ask(String question, String... answers) {
            questions.add(question);
            options.add(Arrays.asList(answers));
            return this;
        }
    }

    /** One session of a game between two accounts. */
    public static class Session {
        public final int id;
        public final GameDef game;
        public final ChatBackend.Account first;
        public final ChatBackend.Account second;
        /** Answers given so far, in turn order: first's and second's answer to question 1, then 2... */
        public final List<String> answers = new ArrayList<>();
        /** The players who have seen the results. */
        public final Set<String> done = new HashSet<>();
        public boolean closed;

        Session(int id, GameDef game, ChatBackend.Account first, ChatBackend.Account second) {
            this.id = id;
            this.game = game;
            this.first = first;
            this.second = second;
        }

        public boolean over() {
            return answers.size() == 2 * game.questions.size();
        }

        /** Whose turn it is (null once every question is answered). */
        public ChatBackend.Account turn() {
            return over() ? null : answers.size() % 2 == 0 ? first : second;
        }

        public boolean activeFor(ChatBackend.Account player) {
            return !closed && !done.contains(player.id);
        }

        ChatBackend.Account other(ChatBackend.Account player) {
            return player == first ? second : first;
        }
    }

    /** One session of a game in a room: each player who plays answers its questions in order. */
    public static class RoomSession {
        public final int id;
        public final GameDef game;
        public final RoomEndpoints.Room room;
        /** Each player's answers so far, the players in the order of their first answer. */
        public final Map<ChatBackend.Account, List<String>> answers = new LinkedHashMap<>();
        /** The players who have seen the results or left. */
        public final Set<String> done = new HashSet<>();

        RoomSession(int id, GameDef game, RoomEndpoints.Room room) {
            this.id = id;
            this.game = game;
            this.room = room;
        }

        public List<String> answersOf(ChatBackend.Account player) {
            return answers.getOrDefault(player, new ArrayList<>());
        }

        public boolean activeFor(ChatBackend.Account player) {
            return !done.contains(player.id);
        }
    }

    /** A set of settings: each setting a profile field, its question, and its values with their labels. */
    static class SettingsSet {
        final int id;
        final String name;
        final List<String[]> settings = new ArrayList<>();

        SettingsSet(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /** A setting: field, question, then value and label pairs (the first value is the default). */
        SettingsSet setting(String... fieldQuestionValuesAndLabels) {
            settings.add(fieldQuestionValuesAndLabels);
            return this;
        }
    }

    public final Map<Integer, GameDef> games = new LinkedHashMap<>();
    /** Sessions by the pair of account ids; the latest of each pair. */
    public final Map<String, Session> sessions = new HashMap<>();
    /** The running session of each room, by room id. */
    public final Map<Integer, RoomSession> roomSessions = new HashMap<>();
    private final Map<String, SettingsSet> settingsSets = new LinkedHashMap<>();
    /** The create-room form's answers so far, by the account id of the one filling it in. */
    private final Map<String, List<String>> roomDrafts = new HashMap<>();
    private final ChatBackend backend;
    private int nextSessionId = 1;
    static final int SHARE_ROOM = 104;
    static final int INVITE_ROOM = 105;
    static final int CREATE_ROOM = 106;
    /** The settings of the create-room button (v2/getrooms). */
    static final String CREATE_ROOM_SETTINGS = "CreateRoom";
    private static final String[] CREATE_ROOM_QUESTIONS = {"What is your room's name?", "What is your room about?",
            "Can the users of your room play games in it?"};

    public GameEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        add(new GameDef(1, "Would You Rather", "Pick one of two; at the end see how often you agree.", "close")
                .ask("Would you rather travel to the past or to the future?", "The past", "The future")
                .ask("Would you rather live by the sea or in the mountains?", "By the sea", "In the mountains"));
        add(new GameDef(2, "Getting to Know You", "Answer in your own words, then read each other's answers.", "open")
                .ask("What is the best film you have seen?")
                .ask("Where would you like to travel next?"));
        settingsSets.put("browse", new SettingsSet(101, "Browse settings")
                .setting("game_id", "Which game can users who find you in Browse play with you?",
                        "0", "None", "1", games.get(1).name, "2", games.get(2).name));
        settingsSets.put("account", new SettingsSet(102, "Account settings")
                .setting("show_age", "Show your age to other users?", "yes", "Yes", "no", "No")
                .setting("friend_requests", "Who can send you friend requests?", "all", "Everyone", "none", "Nobody"));
        settingsSets.put("message", new SettingsSet(103, "Message settings")
                .setting("messages_from", "Who can write to you?", "all", "Everyone", "friends", "Only my friends"));
        backend.on("game.php", (params, request) -> signedIn(params, caller -> game(caller, params)));
        backend.on("gameanswer.php", (params, request) -> signedIn(params, caller -> answer(caller, params, request)));
        backend.on("gamecommand.php", (params, request) -> signedIn(params, caller -> command(caller, params)));
        backend.on("settings.php", (params, request) -> signedIn(params, caller -> settings(caller, params)));
    }

    private void add(GameDef game) {
        games.put(game.id, game);
    }

    // ---- state that other parts (and tests) may read or seed ----

    /** The pair's session as a conversation shows it to {@code viewer}, or null without one. */
    public JsonObject status(ChatBackend.Account viewer, ChatBackend.Account other) {
        synchronized (backend) {
            Session session = sessions.get(pair(viewer, other));
            if (session == null) {
                return null;
            }
            JsonObject status = new JsonObject();
            status.addProperty("id", session.game.id);
            status.addProperty("session_id", session.id);
            status.addProperty("active", session.activeFor(viewer));
            String name = session.game.name;
            if (session.over()) {
                status.addProperty("message", name + " is over: see how you both answered.");
                status.addProperty("button", "Results");
            } else if (session.turn() == viewer) {
                status.addProperty("message", "Your turn in " + name + ": question " + question(session) + " of "
                        + session.game.questions.size() + ".");
                status.addProperty("button", "Answer");
            } else {
                status.addProperty("message", "Waiting for " + nickname(other) + " to answer in " + name + ".");
                status.addProperty("button", "Open");
            }
            return status;
        }
    }

    /** Starts a game of {@code starter} with {@code other}, as game.php does. */
    public Session start(ChatBackend.Account starter, ChatBackend.Account other, int gameId) {
        synchronized (backend) {
            Session session = new Session(nextSessionId++, games.get(gameId), starter, other);
            sessions.put(pair(starter, other), session);
            push(other, starter, session, "request", nickname(starter) + " wants to play " + session.game.name + " with you.");
            return session;
        }
    }

    /** Gives {@code player}'s answer to the current question, as gameanswer.php does: null, or why it is refused. */
    public String answer(ChatBackend.Account player, ChatBackend.Account other, String answer) {
        synchronized (backend) {
            Session session = sessions.get(pair(player, other));
            if (session == null || session.closed || session.turn() != player) {
                return "It is not your turn.";
            }
            session.answers.add(answer);
            push(other, player, session, "answer", session.over()
                    ? session.game.name + " is over: see how you both answered."
                    : nickname(player) + " answered. Your turn in " + session.game.name + "!");
            return null;
        }
    }

    /** Starts a game in a room, as game.php does; it replaces the room's running session. */
    public RoomSession startInRoom(RoomEndpoints.Room room, int gameId) {
        synchronized (backend) {
            RoomSession session = new RoomSession(nextSessionId++, games.get(gameId), room);
            roomSessions.put(room.id, session);
            return session;
        }
    }

    /** Gives {@code player}'s answer to their next question of the room's session, as gameanswer.php does: null, or why it is refused. */
    public String answerInRoom(ChatBackend.Account player, RoomSession session, String answer) {
        synchronized (backend) {
            if (!session.activeFor(player) || session.answersOf(player).size() == session.game.questions.size()) {
                return "There is no question left to answer.";
            }
            session.answers.computeIfAbsent(player, p -> new ArrayList<>()).add(answer);
            return null;
        }
    }

    // ---- endpoints ----

    private interface Signed {
        JsonObject run(ChatBackend.Account caller);
    }

    private JsonObject signedIn(Map<String, String> params, Signed action) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        return action.run(caller);
    }

    private JsonObject game(ChatBackend.Account caller, Map<String, String> params) {
        if (noTarget(params) && params.get("room_id") != null) {
            return roomGame(caller, params);
        }
        ChatBackend.Account target = byNickname(params.get("target"));
        if (target == null || target == caller) {
            return backend.error("UNKNOWN_ID", "There is no user " + params.get("target") + " to play with.");
        }
        Session session = sessions.get(pair(caller, target));
        if (session != null && session.activeFor(caller)) {
            return backend.success(view(session, caller));
        }
        int gameId = namedGame(params);
        if (games.containsKey(gameId)) {
            return backend.success(view(start(caller, target, gameId), caller));
        }
        // No game running or named: the games to choose from.
        return backend.success(game(info(0, 0, "Games", null, true),
                question(0, "close", "Which game do you want to play with " + nickname(target) + "?", "Play", gameChoices())));
    }

    /** The game that a game.php call names: game_id, else the last one played (last_game_id). */
    private static int namedGame(Map<String, String> params) {
        int gameId = intParam(params, "game_id", 0);
        return gameId == 0 ? intParam(params, "last_game_id", 0) : gameId;
    }

    private JsonArray gameChoices() {
        JsonArray answers = new JsonArray();
        for (GameDef game : games.values()) {
            answers.add(answer(game.id, game.name, false));
        }
        return answers;
    }

    /** game.php for a room: its running session, else the named game started, else the games to choose from. */
    private JsonObject roomGame(ChatBackend.Account caller, Map<String, String> params) {
        RoomEndpoints.Room room = room(intParam(params, "room_id", 0));
        JsonObject refused = refuseGame(caller, room);
        if (refused != null) {
            return refused;
        }
        RoomSession session = roomSessions.get(room.id);
        if (session != null && session.activeFor(caller)) {
            return backend.success(roomView(session, caller));
        }
        int gameId = namedGame(params);
        if (games.containsKey(gameId)) {
            return backend.success(roomView(startInRoom(room, gameId), caller));
        }
        return backend.success(game(info(0, room.id, "Games", null, true),
                question(0, "close", "Which game do you want to play in " + room.name + "?", "Play", gameChoices())));
    }

    /** Why the caller can't play in the room, as an error answer, or null when they can. */
    private JsonObject refuseGame(ChatBackend.Account caller, RoomEndpoints.Room room) {
        JsonObject refused = RoomEndpoints.instance.refuseRoom(caller, room);
        return refused != null || room.gameEnabled ? refused
                : backend.error("USER_MESSAGE", "There are no games in " + room.name + ".");
    }

    private JsonObject answer(ChatBackend.Account caller, Map<String, String> params, RecordedRequest request) {
        int gameId = intParam(params, "game_id", 0);
        for (SettingsSet set : settingsSets.values()) {
            if (set.id == gameId) {
                return answerSetting(caller, set, params);
            }
        }
        if (gameId == SHARE_ROOM || gameId == INVITE_ROOM) {
            return sendRoom(caller, params, request);
        }
        if (gameId == CREATE_ROOM) {
            return createRoom(caller, params);
        }
        if (noTarget(params)) {
            return roomAnswer(caller, params);
        }
        ChatBackend.Account target = byNickname(params.get("target"));
        if (target == null || target == caller) {
            return backend.error("UNKNOWN_ID", "There is no user " + params.get("target") + " to play with.");
        }
        if (gameId == 0) {
            // The choice of a game.
            if (!games.containsKey(intParam(params, "answer_id", 0))) {
                return backend.error("USER_MESSAGE", "Choose one of the games.");
            }
            Session running = sessions.get(pair(caller, target));
            Session session = running != null && running.activeFor(caller) ? running
                    : start(caller, target, intParam(params, "answer_id", 0));
            return backend.success(view(session, caller));
        }
        Session session = sessions.get(pair(caller, target));
        if (session == null || session.id != intParam(params, "session_id", 0) || !session.activeFor(caller)) {
            return backend.error("USER_MESSAGE", "This game is over.");
        }
        int questionId = intParam(params, "question_id", 0);
        if (session.over()) {
            if (questionId == session.game.questions.size() + 1) {
                session.done.add(caller.id);
            }
        } else if (session.turn() == caller && questionId == question(session)) {
            String value = given(session.game, question(session), params);
            if (value == null) {
                return noAnswer(session.game);
            }
            answer(caller, target, value);
        }
        // Anything else (a look at whose turn it is) just shows the session again.
        return backend.success(view(session, caller));
    }

    /** gameanswer.php in a room: the choice of a game, an answer, or the results seen. */
    private JsonObject roomAnswer(ChatBackend.Account caller, Map<String, String> params) {
        if (intParam(params, "game_id", 0) == 0) {
            RoomEndpoints.Room room = room(intParam(params, "session_id", 0));
            JsonObject refused = refuseGame(caller, room);
            if (refused != null) {
                return refused;
            }
            if (!games.containsKey(intParam(params, "answer_id", 0))) {
                return backend.error("USER_MESSAGE", "Choose one of the games.");
            }
            RoomSession running = roomSessions.get(room.id);
            return backend.success(roomView(running != null && running.activeFor(caller) ? running
                    : startInRoom(room, intParam(params, "answer_id", 0)), caller));
        }
        RoomSession session = roomSession(intParam(params, "session_id", 0));
        if (session == null || !session.activeFor(caller)) {
            return backend.error("USER_MESSAGE", "This game is over.");
        }
        int asked = session.answersOf(caller).size() + 1;
        int questionId = intParam(params, "question_id", 0);
        if (asked > session.game.questions.size()) {
            if (questionId == asked) {
                session.done.add(caller.id);
            }
        } else if (questionId == asked) {
            String value = given(session.game, asked, params);
            if (value == null) {
                return noAnswer(session.game);
            }
            answerInRoom(caller, session, value);
        }
        return backend.success(roomView(session, caller));
    }

    /** A gameanswer call's answer to question {@code number} of {@code game}: the chosen option or the typed text; null if none. */
    private static String given(GameDef game, int number, Map<String, String> params) {
        if ("close".equals(game.type)) {
            List<String> options = game.options.get(number - 1);
            int answerId = intParam(params, "answer_id", 0);
            return answerId < 1 || answerId > options.size() ? null : options.get(answerId - 1);
        }
        return typed(params);
    }

    /** The text typed as a gameanswer call's answer, trimmed; null if none. */
    private static String typed(Map<String, String> params) {
        String value = params.get("value") == null ? "" : params.get("value").trim();
        return value.isEmpty() ? null : value;
    }

    private JsonObject noAnswer(GameDef game) {
        return backend.error("USER_MESSAGE", "close".equals(game.type) ? "Choose one of the answers." : "Your answer is empty.");
    }

    /** The running room session with this id, or null. */
    private RoomSession roomSession(int id) {
        for (RoomSession session : roomSessions.values()) {
            if (session.id == id) {
                return session;
            }
        }
        return null;
    }

    private JsonObject command(ChatBackend.Account caller, Map<String, String> params) {
        if (noTarget(params)) {
            RoomSession session = roomSession(intParam(params, "session_id", 0));
            if (session == null || !session.activeFor(caller)) {
                return backend.error("USER_MESSAGE", "There is no game to " + params.get("command") + ".");
            }
            if ("restart".equals(params.get("command"))) {
                session = startInRoom(session.room, session.game.id);
            } else if ("close".equals(params.get("command")) || "leave".equals(params.get("command"))) {
                session.done.add(caller.id);
            } else {
                return backend.error("USER_MESSAGE", "Unknown game command: " + params.get("command"));
            }
            return backend.success(roomView(session, caller));
        }
        ChatBackend.Account target = byNickname(params.get("target"));
        Session session = target == null ? null : sessions.get(pair(caller, target));
        if (session == null || session.closed || session.id != intParam(params, "session_id", 0)) {
            return backend.error("USER_MESSAGE", "There is no game to " + params.get("command") + ".");
        }
        String refused = command(caller, target, params.get("command"));
        return refused != null ? backend.error("USER_MESSAGE", refused)
                : backend.success(view(sessions.get(pair(caller, target)), caller));
    }

    /** Closes, leaves or restarts the pair's session, as gamecommand.php does; null, or why not. */
    public String command(ChatBackend.Account player, ChatBackend.Account other, String command) {
        synchronized (backend) {
            Session session = sessions.get(pair(player, other));
            if (session == null || session.closed) {
                return "There is no game to " + command + ".";
            }
            switch (String.valueOf(command)) {
                case "close":
                case "leave":
                    session.closed = true;
                    push(other, player, session, "close", nickname(player) + ("close".equals(command)
                            ? " closed " : " left ") + session.game.name + ".");
                    return null;
                case "restart":
                    start(player, other, session.game.id);
                    return null;
                default:
                    return "Unknown game command: " + command;
            }
        }
    }

    /** The session as {@code player} sees it. */
    private JsonObject view(Session session, ChatBackend.Account player) {
        GameDef game = session.game;
        JsonObject info = info(game.id, session.id, game.name, game.description, session.activeFor(player));
        if (!session.activeFor(player)) {
            return game(info, null);
        }
        ChatBackend.Account other = session.other(player);
        if (session.over()) {
            StringBuilder results = new StringBuilder();
            int agreed = 0;
            for (int i = 0; i < game.questions.size(); i++) {
                String mine = session.answers.get(2 * i + (player == session.first ? 0 : 1));
                String theirs = session.answers.get(2 * i + (player == session.first ? 1 : 0));
                agreed += mine.equals(theirs) ? 1 : 0;
                results.append(game.questions.get(i)).append("\nYou: ").append(mine)
                        .append("\n").append(nickname(other)).append(": ").append(theirs).append("\n\n");
            }
            if ("close".equals(game.type)) {
                results.append("You agreed on ").append(agreed).append(" of ").append(game.questions.size()).append(".");
            }
            return game(info, question(game.questions.size() + 1, "info", results.toString().trim(), "Done", new JsonArray()));
        }
        if (session.turn() != player) {
            return game(info, question(0, "info", "Waiting for " + nickname(other) + " to answer: "
                    + game.questions.get(question(session) - 1), "Refresh", new JsonArray()));
        }
        return game(info, questionView(game, question(session)));
    }

    /** Question {@code number} (from 1) of {@code game}, with its options to choose from. */
    private static JsonObject questionView(GameDef game, int number) {
        JsonArray answers = new JsonArray();
        List<String> options = game.options.get(number - 1);
        for (int i = 0; i < options.size(); i++) {
            answers.add(answer(i + 1, options.get(i), false));
        }
        return question(number, game.type, game.questions.get(number - 1), "Send", answers);
    }

    /** The room's session as {@code player} sees it: their next question, or the results so far. */
    private JsonObject roomView(RoomSession session, ChatBackend.Account player) {
        GameDef game = session.game;
        JsonObject info = info(game.id, session.id, game.name, game.description, session.activeFor(player));
        if (!session.activeFor(player)) {
            return game(info, null);
        }
        List<String> mine = session.answersOf(player);
        int asked = mine.size() + 1;
        if (asked <= game.questions.size()) {
            return game(info, questionView(game, asked));
        }
        StringBuilder results = new StringBuilder();
        int agreed = 0;
        int others = 0;
        for (int i = 0; i < game.questions.size(); i++) {
            results.append(game.questions.get(i)).append("\nYou: ").append(mine.get(i));
            for (Map.Entry<ChatBackend.Account, List<String>> entry : session.answers.entrySet()) {
                if (entry.getKey() != player && entry.getValue().size() > i) {
                    String theirs = entry.getValue().get(i);
                    agreed += mine.get(i).equals(theirs) ? 1 : 0;
                    others++;
                    results.append("\n").append(nickname(entry.getKey())).append(": ").append(theirs);
                }
            }
            results.append("\n\n");
        }
        if (others == 0) {
            results.append("No one else in ").append(session.room.name).append(" has answered yet.");
        } else if ("close".equals(game.type)) {
            results.append(agreed).append(" of the other players' ").append(others).append(" answers agree with yours.");
        }
        return game(info, question(asked, "info", results.toString().trim(), "Done", new JsonArray()));
    }

    /** The number (from 1) of the question being answered. */
    private static int question(Session session) {
        return Math.min(session.answers.size() / 2, session.game.questions.size() - 1) + 1;
    }

    private void push(ChatBackend.Account to, ChatBackend.Account from, Session session, String event, String message) {
        if (PushEndpoints.instance == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", session.game.name);
        data.addProperty("message", message);
        data.addProperty("target", nickname(from));
        data.addProperty("event", event);
        Map<String, String> push = new HashMap<>();
        push.put("type", "game");
        push.put("data", data.toString());
        PushEndpoints.instance.push(to, push);
    }

    // ---- settings ----

    private JsonObject settings(ChatBackend.Account caller, Map<String, String> params) {
        String name = String.valueOf(params.get("settings"));
        if (settingsSets.containsKey(name)) {
            return backend.success(settingQuestion(caller, settingsSets.get(name), 0));
        }
        if ("ShareRoom".equals(name)) {
            RoomEndpoints.Room room = room(intParam(params, "room_id", 0));
            if (room == null) {
                return backend.error("UNKNOWN_ID", "There is no room to share.");
            }
            JsonArray answers = new JsonArray();
            for (ChatBackend.Account partner : partners(caller)) {
                answers.add(answer(Integer.parseInt(partner.id), nickname(partner), false));
            }
            String text = answers.size() == 0 ? "You have no conversations yet to share " + room.name + " in."
                    : "Whom do you want to send the link of " + room.name + "?";
            return backend.success(game(info(SHARE_ROOM, room.id, "Share " + room.name, null, true),
                    question(room.id, answers.size() == 0 ? "info" : "close", text, "Send", answers)));
        }
        if (CREATE_ROOM_SETTINGS.equals(name) && RoomEndpoints.instance != null) {
            roomDrafts.put(caller.id, new ArrayList<>());
            return backend.success(createRoomQuestion(0));
        }
        if ("InviteRoom".equals(name)) {
            ChatBackend.Account target = byNickname(params.get("target"));
            if (target == null || target == caller || RoomEndpoints.instance == null) {
                return backend.error("UNKNOWN_ID", "There is no user " + params.get("target") + " to invite.");
            }
            JsonArray answers = new JsonArray();
            for (RoomEndpoints.Room room : RoomEndpoints.instance.rooms.values()) {
                answers.add(answer(room.id, room.name, false));
            }
            return backend.success(game(info(INVITE_ROOM, 0, "Invite " + nickname(target), null, true),
                    question(0, "close", "Which room do you want to invite " + nickname(target) + " to?", "Invite", answers)));
        }
        return backend.error("UNKNOWN_ID", "There are no settings " + name + ".");
    }

    /** The create-room form's {@code index}th question: the name and the description typed, then games yes or no. */
    private static JsonObject createRoomQuestion(int index) {
        JsonArray answers = new JsonArray();
        if (index == CREATE_ROOM_QUESTIONS.length - 1) {
            answers.add(answer(1, "Yes", true));
            answers.add(answer(2, "No", false));
        }
        return game(info(CREATE_ROOM, 0, "Create a room", null, true), question(index + 1, answers.size() == 0 ? "open" : "close",
                CREATE_ROOM_QUESTIONS[index], answers.size() == 0 ? "Next" : "Create", answers));
    }

    /** An answer of the create-room form; the last one opens the room, the caller its owner. */
    private JsonObject createRoom(ChatBackend.Account caller, Map<String, String> params) {
        List<String> draft = roomDrafts.get(caller.id);
        if (draft == null || intParam(params, "question_id", 0) != draft.size() + 1) {
            return backend.error("UNKNOWN_ID", "There is no such setting.");
        }
        if (draft.size() < CREATE_ROOM_QUESTIONS.length - 1) {
            String value = typed(params);
            if (value == null) {
                return backend.error("USER_MESSAGE", "Your answer is empty.");
            }
            if (draft.isEmpty() && RoomEndpoints.instance.rooms.values().stream().anyMatch(room -> room.name.equalsIgnoreCase(value))) {
                return backend.error("USER_MESSAGE", "There is a room called " + value + " already.");
            }
            draft.add(value);
            return backend.success(createRoomQuestion(draft.size()));
        }
        int answerId = intParam(params, "answer_id", 0);
        if (answerId != 1 && answerId != 2) {
            return backend.error("USER_MESSAGE", "Choose one of the answers.");
        }
        roomDrafts.remove(caller.id);
        RoomEndpoints.Room room = RoomEndpoints.instance.addRoom(draft.get(0), draft.get(1), 0);
        room.gameEnabled = answerId == 1;
        room.moderators.add(caller.id);
        return backend.success(game(info(CREATE_ROOM, room.id, room.name, null, false), null));
    }

    /** The question of the {@code index}th setting of a set, the caller's value selected. */
    private JsonObject settingQuestion(ChatBackend.Account caller, SettingsSet set, int index) {
        String[] setting = set.settings.get(index);
        String value = caller.profile != null && caller.profile.has(setting[0])
                ? caller.profile.get(setting[0]).getAsString() : setting[2];
        JsonArray answers = new JsonArray();
        for (int i = 2; i + 1 < setting.length; i += 2) {
            answers.add(answer(i / 2, setting[i + 1], setting[i].equals(value)));
        }
        return game(info(set.id, 0, set.name, null, true),
                question(index + 1, "close", setting[1], index + 1 < set.settings.size() ? "Next" : "Save", answers));
    }

    private JsonObject answerSetting(ChatBackend.Account caller, SettingsSet set, Map<String, String> params) {
        int index = intParam(params, "question_id", 0) - 1;
        if (index < 0 || index >= set.settings.size()) {
            return backend.error("UNKNOWN_ID", "There is no such setting.");
        }
        String[] setting = set.settings.get(index);
        int answerId = intParam(params, "answer_id", 0);
        if (answerId < 1 || 2 * answerId >= setting.length) {
            return backend.error("USER_MESSAGE", "Choose one of the answers.");
        }
        if (caller.profile == null) {
            return backend.error("UNKNOWN_ID", "There is no profile for this account yet.");
        }
        String value = setting[2 * answerId];
        if ("game_id".equals(setting[0])) {
            caller.profile.addProperty(setting[0], Integer.parseInt(value));
        } else {
            caller.profile.addProperty(setting[0], value);
        }
        if (index + 1 < set.settings.size()) {
            return backend.success(settingQuestion(caller, set, index + 1));
        }
        return backend.success(game(info(set.id, 0, set.name, null, false), null));
    }

    /** ShareRoom's and InviteRoom's answer: the room's link as a message to the chosen user. */
    private JsonObject sendRoom(ChatBackend.Account caller, Map<String, String> params, RecordedRequest request) {
        boolean share = intParam(params, "game_id", 0) == SHARE_ROOM;
        RoomEndpoints.Room room = room(share ? intParam(params, "session_id", 0) : intParam(params, "answer_id", 0));
        ChatBackend.Account to = share ? backend.accounts.get(String.valueOf(intParam(params, "answer_id", 0)))
                : byNickname(params.get("target"));
        if (room == null || to == null || to == caller || (share && !partners(caller).contains(to))) {
            return backend.error("USER_MESSAGE", "Choose one of the answers.");
        }
        String link = request.getRequestUrl().newBuilder().query(null)
                .encodedPath("/invite/" + MainEndpoints.inviteCode(caller) + "/room/" + room.id).build().toString();
        ConversationEndpoints.instance.deliver(caller, to, "Join me in the room " + room.name + ": " + link);
        return backend.success(game(info(share ? SHARE_ROOM : INVITE_ROOM, 0, room.name, null, false), null));
    }

    /** The accounts that the caller has a conversation with, first met first. */
    private List<ChatBackend.Account> partners(ChatBackend.Account caller) {
        List<ChatBackend.Account> partners = new ArrayList<>();
        if (ConversationEndpoints.instance == null) {
            return partners;
        }
        synchronized (ConversationEndpoints.instance) {
            for (ConversationEndpoints.Message message : ConversationEndpoints.instance.messages) {
                String other = message.fromId.equals(caller.id) ? message.toId
                        : message.toId.equals(caller.id) ? message.fromId : null;
                ChatBackend.Account account = other == null ? null : backend.accounts.get(other);
                if (account != null && account.profile != null && !partners.contains(account)) {
                    partners.add(account);
                }
            }
        }
        return partners;
    }

    private static RoomEndpoints.Room room(int id) {
        return RoomEndpoints.instance == null ? null : RoomEndpoints.instance.rooms.get(id);
    }

    // ---- JSON ----

    private static JsonObject game(JsonObject info, JsonObject question) {
        JsonObject game = new JsonObject();
        game.add("info", info);
        if (question != null) {
            game.add("question", question);
        }
        return game;
    }

    private static JsonObject info(int id, int sessionId, String name, String description, boolean active) {
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("session_id", sessionId);
        info.addProperty("name", name);
        info.addProperty("description", description);
        info.addProperty("active", active);
        return info;
    }

    private static JsonObject question(int id, String type, String text, String button, JsonArray answers) {
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("type", type);
        question.addProperty("text", text);
        question.addProperty("button", button);
        question.add("answers", answers);
        return question;
    }

    private static JsonObject answer(int id, String value, boolean selected) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("value", value);
        answer.addProperty("selected", selected);
        return answer;
    }

    private ChatBackend.Account byNickname(String nickname) {
        for (ChatBackend.Account account : backend.accounts.values()) {
            if (nickname != null && account.profile != null && account.profile.has("nickname")
                    && nickname.equals(account.profile.get("nickname").getAsString())) {
                return account;
            }
        }
        return null;
    }

    private static String nickname(ChatBackend.Account account) {
        return account.profile.get("nickname").getAsString();
    }

    private static String pair(ChatBackend.Account one, ChatBackend.Account other) {
        return one.id.compareTo(other.id) < 0 ? one.id + ":" + other.id : other.id + ":" + one.id;
    }

    /** Whether a call names no user to play with (a room's game). */
    private static boolean noTarget(Map<String, String> params) {
        return params.get("target") == null || params.get("target").isEmpty();
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
