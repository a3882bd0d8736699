/*
 * Robolectric tests that drive the app's game screen through its real views against in-process
 * backend endpoint singletons. Helpers sign a user in, open a conversation, room or settings
 * button, then use gameScreen to wait until the GameActivity's view model holds a game before any
 * question or answer is read. Choices are made with choose, and submit waits for a new
 * gameanswer.php reply before the next assertion. The other player's moves are written straight
 * into GameEndpoints, and receivePushes makes the app reload, so backend state and screen are
 * checked against each other. All tests share the endpoint singletons, so each one uses its own
 * emails and nicknames.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.chat.room.RoomsListFragment;
import app.chat.ui2.ConversationListFragment;
import app.chat.ui2.GamePanelFragment;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.UsersFragment;
import backend.ChatBackend;
import backend.ConversationEndpoints;
import backend.GameEndpoints;
import backend.MainEndpoints;
import backend.PushEndpoints;
import backend.RoomEndpoints;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.GameActivity;
import dalvinex.anonymous.chat.activity.UserProfileActivity;
import dalvinex.anonymous.chat.backend.model.Answer;
import dalvinex.anonymous.chat.fcm.Service;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import dalvinex.anonymous.chat.view.ImageTextSingleChoiceItem;

public class GameTest extends AppTest {
    static GameEndpoints games() {
        // Every test reaches the same GameEndpoints singleton, so sessions started by one test
        // remain in its maps for the others.
        return GameEndpoints.instance;
    }

    /** Signs {@code nickname} in with a device for pushes and opens the conversation with {@code other}. */
    private ConversationActivity chat(String nickname, ChatBackend.Account other, Service device) {
        // The account must exist before the delivery below, which gives the conversation list a
        // row named after the other user for openChat to find.
        ChatBackend.Account me = userWithProfile(nickname.toLowerCase() + "@example.com", nickname);
        // Without this message the conversations tab has no row for other, and openChat would fail
        // its await.
        ConversationEndpoints.instance.deliver(other, me, "Hello " + nickname);
        MainActivity main = mainScreen(nickname.toLowerCase() + "@example.com", nickname);
        // Registering a token named nickname + "-device" is what lets later receivePushes(device,
        // nickname + "-device") calls reach this device; the await makes sure the backend stored
        // it first.
        device.onNewToken(nickname + "-device");
        await("the device's push token", () -> PushEndpoints.instance.tokensOf(me.email).contains(nickname + "-device"));
        // openChat searches rows by displayed text, so it is given the nickname from other's
        // profile rather than the account's email.
        String name = other.profile.get("nickname").getAsString();
        return openChat(main, name);
    }

    private static HomeFragment home(MainActivity main) {
        // Only the activity's top-level fragments are searched; if none is a HomeFragment the
        // helper fails with an AssertionError instead of returning null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no home screen");
    }

    /** The child of {@code list} that shows {@code text}, or null. */
    private static View row(ViewGroup list, String text) {
        // Only direct children are tried as rows, but shows looks through each child's whole
        // subtree, so a row matches when any TextView inside it holds the text. The first matching
        // row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // The match is exact and untrimmed: "Ann" does not match "Ann " or "ann".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup skips
        // the loop and yields false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the conversation with {@code nickname} from the conversations tab. */
    private ConversationActivity openChat(MainActivity main, String nickname) {
        // Tab index 2 is the conversations tab, the one that holds R.id.message_list.
        home(main).tabLayout.getTabAt(2).select();
        idle();
        ListView list = main.findViewById(R.id.message_list);
        // Rows appear after the list loads asynchronously, so the helper waits for the nickname's
        // row before clicking it.
        await("the conversation in the list", () -> row(list, nickname) != null);
        View row = row(list, nickname);
        // The adapter position comes from the list rather than the child index, so
        // performItemClick reports the item the row actually shows.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
        // next returns the ConversationActivity that main started from the click.
        return next(main, ConversationActivity.class);
    }

    /** The game screen that {@code from} opened, once its game or settings are shown. */
    private GameActivity gameScreen(Activity from) {
        GameActivity game = next(from, GameActivity.class);
        // Until the view model's current game is set, the question and answer views may still be
        // empty, so every test reads them only after this wait.
        await("the game", () -> game.viewModel.getCurrentGame().getValue() != null);
        return game;
    }

    private static String question(GameActivity game) {
        // Returns the text currently shown as the question, which after a game ends also holds the
        // results, as the rooms test shows.
        return ((TextView) game.findViewById(R.id.questionText)).getText().toString();
    }

    private static String button(GameActivity game) {
        return ((Button) game.findViewById(R.id.answerButton)).getText().toString();
    }

    /** The answers that the list shows, as their rows show them; a checked one in [brackets]. */
    private static List<String> answers(GameActivity game) {
        ListView list = game.findViewById(R.id.answersListView);
        List<String> shown = new ArrayList<>();
        // Counting starts at child 1, so child 0 is never reported as an answer; the expected
        // lists in the tests hold only the choices. This walks visible children, so it assumes
        // every answer row is laid out.
        for (int i = 1; i < list.getChildCount(); i++) {
            ImageTextSingleChoiceItem row = (ImageTextSingleChoiceItem) list.getChildAt(i);
            String text = row.getTextItem().getText().toString();
            // A checked row gets brackets, so assertions read the selection too: ["[None]", "Would
            // You Rather", "Getting to Know You"] means None is selected.
            shown.add(row.isChecked() ? "[" + text + "]" : text);
        }
        return shown;
    }

    /** Taps the answer {@code value} in the list, as a user chooses it. */
    private void choose(GameActivity game, String value) {
        ListView list = game.findViewById(R.id.answersListView);
        for (int i = 1; i < list.getChildCount(); i++) {
            // The match uses the Answer's value from the adapter, while the tap goes to the child
            // with the same index; this relies on child index and adapter position agreeing, as in
            // an unscrolled list.
            if (value.equals(((Answer) list.getItemAtPosition(i)).getValue())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        // The failure message lists the answers shown, with brackets, which makes a wrong label
        // easy to spot.
        throw new AssertionError("no answer " + value + " in " + answers(game));
    }

    /** Taps the answer button and waits for the backend's reply to be shown. */
    private void submit(GameActivity game) {
        // The reply count is read before the click so the await waits for a new reply: with 3
        // replies before, it holds until at least 4 have been answered.
        int sent = backend.answered("gameanswer.php");
        game.findViewById(R.id.answerButton).performClick();
        // Waiting for the answer button to be clickable again means the screen has also finished
        // handling the reply, not only that the backend answered.
        await("the answer's reply", () -> backend.answered("gameanswer.php") > sent
                && game.findViewById(R.id.answerButton).isClickable());
    }

    private static GamePanelFragment panel(ConversationActivity chat) {
        return chat.conversationFragment.gameFragment;
    }

    private static String panelText(ConversationActivity chat) {
        GamePanelFragment panel = panel(chat);
        // Null means the panel is hidden; otherwise the message and the play button's label are
        // joined as "message [label]", for example "Your turn in Getting to Know You: question 1
        // of 2. [Answer]".
        return panel.binding.getRoot().getVisibility() != View.VISIBLE ? null
                : panel.binding.messageText.getText() + " [" + panel.binding.playButton.getText() + "]";
    }

    @Test
    public void theGameButtonOfAConversationOffersTheGamesAndStartsTheChosenOne() {
        ChatBackend.Account ann = userWithProfile("gm.start.ann@example.com", "GmStartAnn");
        ConversationActivity chat = chat("GmStart", ann, Robolectric.setupService(Service.class));
        // The play-game button lives in the conversation's compose bar fragment.
        chat.writeMessageFragment.requireView().findViewById(R.id.btn_play_game).performClick();
        GameActivity game = gameScreen(chat);
        assertEquals("Games", game.getTitle().toString());
        assertEquals("Which game do you want to play with GmStartAnn?", question(game));
        // Two games are offered; the settings test shows that the second, Getting to Know You, has
        // game id 2.
        assertEquals(Arrays.asList("Would You Rather", "Getting to Know You"), answers(game));
        assertEquals("Play", button(game));

        choose(game, "Would You Rather");
        // After the tap the chosen row is checked but nothing is sent until submit.
        assertEquals(Arrays.asList("[Would You Rather]", "Getting to Know You"), answers(game));
        submit(game);
        assertEquals("Would You Rather", game.getTitle().toString());
        assertEquals("Would you rather travel to the past or to the future?", question(game));
        assertEquals(Arrays.asList("The past", "The future"), answers(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_info_button).getVisibility());
        // The session with Ann as second player is the one this test started, since Ann's account
        // is unique to it.
        GameEndpoints.Session session = games().sessions.values().stream()
                .filter(s -> s.second == ann).findFirst().get();
        // The user who chose the game holds the first turn.
        assertEquals("GmStart", session.turn().profile.get("nickname").getAsString());
    }

    @Test
    public void anAnswerIsSentThePanelFollowsTheGameAndTheOtherPlayerGetsTheTurn() {
        ChatBackend.Account ann = userWithProfile("gm.answer.ann@example.com", "GmAnswerAnn");
        ChatBackend.Account me = userWithProfile("gmanswer@example.com", "GmAnswer");
        // Game id 2 is Getting to Know You, started here with Ann as first player so that she can
        // answer before the app opens.
        GameEndpoints.Session session = games().start(ann, me, 2);
        // Ann answers question 1; a null result is what the test expects from a move the backend
        // accepts.
        assertNull(games().answer(ann, me, "Casablanca"));
        Service device = Robolectric.setupService(Service.class);
        ConversationActivity chat = chat("GmAnswer", ann, device);
        await("the game panel", () -> panelText(chat) != null);
        // Ann has answered, so the panel gives this user the turn on question 1 of 2.
        assertEquals("Your turn in Getting to Know You: question 1 of 2. [Answer]", panelText(chat));

        panel(chat).binding.playButton.performClick();
        GameActivity game = gameScreen(chat);
        assertEquals("What is the best film you have seen?", question(game));
        // This question takes free text, so the open-answer panel is shown instead of a choice
        // list.
        assertEquals(View.VISIBLE, game.findViewById(R.id.open_answer_panel).getVisibility());
        EditText edit = game.findViewById(R.id.open_answer_edit);

        // An empty answer is refused by the app itself.
        edit.setText("   ");
        // The count is read so the assertion below proves the blank answer never reached
        // gameanswer.php.
        int sent = backend.answered("gameanswer.php");
        game.findViewById(R.id.answerButton).performClick();
        idle();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please type your answer.", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.dismiss();
        // The warning dialog was the whole effect of the tap: the reply count is unchanged.
        assertEquals(sent, backend.answered("gameanswer.php"));

        edit.setText("Alien");
        submit(game);
        // The session records answers in the order given: Ann's Casablanca first, then this user's
        // Alien.
        assertEquals(Arrays.asList("Casablanca", "Alien"), session.answers);
        assertEquals(ann, session.turn());
        // With the turn back with Ann, the screen shows a waiting text built from her nickname and
        // her next question.
        assertEquals("Waiting for GmAnswerAnn to answer: Where would you like to travel next?", question(game));

        // Ann answers: the push brings the turn back to the game screen and the panel.
        assertNull(games().answer(ann, me, "Japan"));
        // The push is what makes the open screen and the panel reload; without it neither would
        // move on to question 2.
        receivePushes(device, "GmAnswer-device");
        await("the next question", () -> question(game).equals("Where would you like to travel next?"));
        await("the panel's turn", () -> "Your turn in Getting to Know You: question 2 of 2. [Answer]".equals(panelText(chat)));

        // Two pushes in a row while the screen is open, the second before the backend answers the
        // reload of the first: Ann restarts the game, then answers its first question.
        synchronized (backend) {
            // A restart followed by an answer to the restarted game leaves the app two pushes to
            // handle while the screen is open.
            assertNull(games().command(ann, me, "restart"));
            receivePushes(device, "GmAnswer-device");
            assertNull(games().answer(ann, me, "Vertigo"));
            receivePushes(device, "GmAnswer-device");
        }
        // The screen must end on the restarted game's first question, so a reply to the earlier
        // reload must not overwrite the later one.
        await("the restarted game's turn", () -> question(game).equals("What is the best film you have seen?"));
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, so a dialog that was already dismissed cannot
        // satisfy a check.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void confirm(String message) {
        AlertDialog dialog = dialog();
        assertEquals(message, text(dialog));
        // Tapping the positive button confirms, and idle lets the app act on it before the
        // caller's next check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aGameIsClosedFromThePanelOrTheGameScreenAndTheOtherSidesCloseEndsTheScreen() {
        ChatBackend.Account ann = userWithProfile("gm.close.ann@example.com", "GmCloseAnn");
        ChatBackend.Account me = userWithProfile("gmclose@example.com", "GmClose");
        // Game id 1 is Would You Rather, the name the panel shows at the second step below.
        GameEndpoints.Session first = games().start(ann, me, 1);
        Service device = Robolectric.setupService(Service.class);
        ConversationActivity chat = chat("GmClose", ann, device);
        await("the game panel", () -> panelText(chat) != null);

        // The panel's close, confirmed, ends the game for both.
        panel(chat).binding.closeButton.performClick();
        idle();
        // The close needs confirmation; only after the positive button is pressed is the session
        // marked closed.
        confirm("Do you want to close the game?");
        await("the panel to go", () -> panelText(chat) == null);
        // The backend's flag shows the close reached the session, not only the panel.
        assertTrue(first.closed);

        // A new game (Ann's push shows it) closed from the game screen's menu.
        GameEndpoints.Session second = games().start(ann, me, 1);
        // Ann's new game appears only after the push makes the conversation reload its panel.
        receivePushes(device, "GmClose-device");
        await("the new game's panel", () -> "Waiting for GmCloseAnn to answer in Would You Rather. [Open]".equals(panelText(chat)));
        panel(chat).binding.playButton.performClick();
        GameActivity game = gameScreen(chat);
        // Closing from the game screen goes through its options menu and the same confirmation
        // text.
        shadowOf(game).clickMenuItem(R.id.menu_end_game);
        confirm("Do you want to close the game?");
        await("the game screen to close", game::isFinishing);
        // The screen finished and the session is closed, and the panel then disappears as well.
        assertTrue(second.closed);
        await("the panel to go", () -> panelText(chat) == null);

        // Ann closes the next game while it is on screen: the app says so and closes the screen.
        games().start(ann, me, 2);
        // Game id 2 gives a game named Getting to Know You, the name the closing message quotes.
        receivePushes(device, "GmClose-device");
        await("the new game's panel", () -> panelText(chat) != null);
        panel(chat).binding.playButton.performClick();
        GameActivity third = gameScreen(chat);
        // Ann closes the game while this user's screen shows it; the push below tells the app.
        assertNull(games().command(ann, me, "close"));
        receivePushes(device, "GmClose-device");
        AlertDialog closed = dialog();
        assertEquals("GmCloseAnn closed Getting to Know You.", text(closed));
        closed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Acknowledging the message is what finishes the game screen.
        assertTrue(third.isFinishing());
        await("the panel to go", () -> panelText(chat) == null);
    }

    private static <T> T tab(MainActivity main, Class<T> type) {
        // Tabs live in each top-level fragment's child fragment manager, so both levels are
        // searched; the first fragment of the requested type is returned.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(tab)) {
                    return type.cast(tab);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the main screen");
    }

    /** Chooses {@code value}, submits it and waits for the screen to close. */
    private void answerLast(GameActivity settings, String value) {
        choose(settings, value);
        // No reply wait follows the click, unlike submit, because the last answer closes the
        // screen; the helper waits for the activity to finish.
        settings.findViewById(R.id.answerButton).performClick();
        await("the settings screen to close", settings::isFinishing);
    }

    @Test
    public void theSettingsButtonsOpenTheirSettingsWithTheUsersValuesAndSaveTheAnswers() {
        MainActivity main = mainScreen("gmsettings@example.com", "GmSettings");
        ChatBackend.Account me = backend.account("gmsettings@example.com");

        // The users tab's settings button opens the game screen as a settings form.
        tab(main, UsersFragment.class).requireView().findViewById(R.id.btn_settings).performClick();
        GameActivity browse = gameScreen(main);
        assertEquals("Browse settings", browse.getTitle().toString());
        assertEquals("Which game can users who find you in Browse play with you?", question(browse));
        // The current value is shown checked, here None because this user has not picked a game.
        assertEquals(Arrays.asList("[None]", "Would You Rather", "Getting to Know You"), answers(browse));
        answerLast(browse, "Getting to Know You");
        // Choosing Getting to Know You saves game id 2 in the profile.
        assertEquals(2, me.profile.get("game_id").getAsInt());

        // The messages tab is selected first so the ConversationListFragment has a view to find
        // the button in.
        home(main).tabLayout.getTabAt(2).select();
        idle();
        View messageSettings = tab(main, ConversationListFragment.class).requireView().findViewById(R.id.btn_settings);
        messageSettings.performClick();
        GameActivity message = gameScreen(main);
        assertEquals("Who can write to you?", question(message));
        assertEquals(Arrays.asList("[Everyone]", "Only my friends"), answers(message));
        answerLast(message, "Only my friends");
        // The saved value is the code "friends", not the label Only my friends.
        assertEquals("friends", me.profile.get("messages_from").getAsString());
        messageSettings.performClick();
        // Reopening the settings shows the saved choice checked.
        assertEquals(Arrays.asList("Everyone", "[Only my friends]"), answers(gameScreen(main)));

        // The profile screen is reached from the drawer header's edit button.
        main.navigationView.getHeaderView(0).findViewById(R.id.nav_btn_edit_profile).performClick();
        UserProfileActivity profile = next(main, UserProfileActivity.class);
        shadowOf(profile).clickMenuItem(R.id.menu_settings);
        GameActivity account = gameScreen(profile);
        assertEquals("Account settings", account.getTitle().toString());
        assertEquals("Show your age to other users?", question(account));
        choose(account, "No");
        // More questions follow, so the button reads Next instead of a final label.
        assertEquals("Next", button(account));
        submit(account);
        assertEquals("Who can send you friend requests?", question(account));
        answerLast(account, "Nobody");
        // Both answers are saved as codes only after the last one is submitted: No becomes "no"
        // and Nobody becomes "none".
        assertEquals("no", me.profile.get("show_age").getAsString());
        assertEquals("none", me.profile.get("friend_requests").getAsString());
    }

    @Test
    public void aRoomsPlayButtonRunsAGameWithTheRoomsPlayersToItsResults() {
        RoomEndpoints.Room arcade = RoomEndpoints.instance.addRoom("Gm Arcade", "Games all day", 0);
        // Without gameEnabled the room would not offer the game.
        arcade.gameEnabled = true;
        ChatBackend.Account ann = userWithProfile("gm.arcade.ann@example.com", "GmArcadeAnn");
        MainActivity main = mainScreen("gmarcade@example.com", "GmArcade");
        // RoomsTest's helpers locate the room row in the rooms tab and tap it.
        RoomsTest.row(this, RoomsTest.roomsTab(this, main).roomsList, "Gm Arcade").performClick();
        ChatRoomActivity room = next(main, ChatRoomActivity.class);
        room.writeMessageFragment.playGameButton.performClick();
        GameActivity game = gameScreen(room);
        // In a room the question names the room instead of a conversation partner.
        assertEquals("Which game do you want to play in Gm Arcade?", question(game));
        choose(game, "Would You Rather");
        submit(game);
        // Ann, in the room too, plays the session the choice started.
        GameEndpoints.RoomSession session = games().roomSessions.get(arcade.id);
        // Ann answers both questions of the session the choice started before this user does, so
        // the results are complete when this user finishes.
        assertNull(games().answerInRoom(ann, session, "The future"));
        assertNull(games().answerInRoom(ann, session, "By the sea"));

        // After Ann's moves this user still sees the first question.
        assertEquals("Would you rather travel to the past or to the future?", question(game));
        choose(game, "The past");
        submit(game);
        choose(game, "By the sea");
        submit(game);
        // The results list each question with both answers; Ann chose The future against The past
        // and By the sea like this user, so 1 of her 2 answers agrees.
        assertEquals("Would you rather travel to the past or to the future?\nYou: The past\nGmArcadeAnn: The future\n\n"
                + "Would you rather live by the sea or in the mountains?\nYou: By the sea\nGmArcadeAnn: By the sea\n\n"
                + "1 of the other players' 2 answers agree with yours.", question(game));
        // Tapping the button on the results screen closes the game.
        game.findViewById(R.id.answerButton).performClick();
        await("the game screen to close", game::isFinishing);
    }

    @Test
    public void theCreateRoomButtonsFormCreatesARoomThatTheListShows() {
        MainActivity main = mainScreen("gmcreate@example.com", "GmCreate");
        RoomsListFragment tab = RoomsTest.roomsTab(this, main);
        // The create-room button becomes visible only after the tab has loaded, so the test waits
        // for it.
        await("the create-room button", () -> tab.createRoomButton.getVisibility() == View.VISIBLE);
        assertEquals("Create a room", ((TextView) tab.createRoomButton.findViewById(R.id.create_room_text)).getText().toString());
        tab.createRoomButton.performClick();
        GameActivity form = gameScreen(main);
        assertEquals("What is your room's name?", question(form));
        EditText edit = form.findViewById(R.id.open_answer_edit);
        edit.setText("Gm Bakers");
        // Each open answer is submitted in turn; the room's name comes first, then its
        // description.
        submit(form);
        assertEquals("What is your room about?", question(form));
        edit.setText("Bread and cakes");
        submit(form);
        // The final yes-or-no answer creates the room and closes the form; Yes sets gameEnabled.
        answerLast(form, "Yes");
        RoomEndpoints.Room bakers = RoomsTest.rooms().rooms.values().stream()
                .filter(room -> room.name.equals("Gm Bakers")).findFirst().get();
        assertEquals("Bread and cakes", bakers.description);
        assertTrue(bakers.gameEnabled);

        // The SwipeRefreshLayout's listener is read from its private mListener field and called
        // directly, running the same refresh a pull would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(tab.swipeRefresh, "mListener");
        refresh.onRefresh();
        // The row lookup is expected to find the room just created after the refresh.
        RoomsTest.row(this, tab.roomsList, "Gm Bakers");
    }

    @Test
    public void aRoomIsSharedFromItsComposeBarAndAUserInvitedToARoomFromTheirConversation() {
        RoomEndpoints.Room lounge = RoomEndpoints.instance.addRoom("Gm Lounge", "Games talk", 0);
        ChatBackend.Account ann = userWithProfile("gm.room.ann@example.com", "GmRoomAnn");
        ChatBackend.Account me = userWithProfile("gmroom@example.com", "GmRoom");
        ConversationEndpoints.instance.deliver(ann, me, "Hi");
        MainActivity main = mainScreen("gmroom@example.com", "GmRoom");
        // The expected link ends with this user's invite code and the room's id; both the share
        // and the invite are checked against it.
        String link = "/invite/" + MainEndpoints.inviteCode(me) + "/room/" + lounge.id;

        // Tab index 1 is the rooms tab.
        home(main).tabLayout.getTabAt(1).select();
        idle();
        RecyclerView rooms = tab(main, RoomsListFragment.class).roomsList;
        await("the room in the list", () -> {
            // On each try the RecyclerView is measured and laid out at 1080 by 4000 pixels, since
            // it has no child views for row to search until a layout binds them.
            rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rooms.layout(0, 0, 1080, 4000);
            return row(rooms, "Gm Lounge") != null;
        });
        row(rooms, "Gm Lounge").performClick();
        ChatRoomActivity room = next(main, ChatRoomActivity.class);
        // The share button is found through the room's compose fragment, tagged
        // "writeMessageRoom".
        room.getSupportFragmentManager().findFragmentByTag("writeMessageRoom").requireView()
                .findViewById(R.id.btn_share).performClick();
        GameActivity share = gameScreen(room);
        assertEquals("Share Gm Lounge", share.getTitle().toString());
        assertEquals("Whom do you want to send the link of Gm Lounge?", question(share));
        // Ann is the only user this account has a conversation with, so she is the only choice
        // offered.
        assertEquals(Arrays.asList("GmRoomAnn"), answers(share));
        answerLast(share, "GmRoomAnn");
        // Message 0 is Ann's greeting and message 1 is the shared room link.
        List<ConversationEndpoints.Message> messages = ConversationEndpoints.instance.between(me, ann);
        assertTrue(messages.get(1).text, messages.get(1).text.startsWith("Join me in the room Gm Lounge: http://"));
        assertTrue(messages.get(1).text.endsWith(link));

        ConversationActivity chat = openChat(main, "GmRoomAnn");
        shadowOf(chat).clickMenuItem(R.id.menu_invite);
        GameActivity invite = gameScreen(chat);
        assertEquals("Invite GmRoomAnn", invite.getTitle().toString());
        assertEquals("Which room do you want to invite GmRoomAnn to?", question(invite));
        assertTrue(answers(invite).contains("Gm Lounge"));
        answerLast(invite, "Gm Lounge");
        messages = ConversationEndpoints.instance.between(me, ann);
        // A third message follows the greeting and the share: the invite sent to Ann.
        assertEquals(3, messages.size());
        assertTrue(messages.get(2).text.endsWith(link));
        // The invite is addressed to Ann.
        assertEquals(ann.id, messages.get(2).toId);
    }
}
