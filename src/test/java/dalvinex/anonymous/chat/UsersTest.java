/*
 * Drives the main screen's users tab against the backend the AppTest base holds. It covers
 * page-by-page listing and pull to refresh, a filter that is applied, kept across a restart and
 * cleared, and the top panel card and buttons. It also covers opening a conversation, the empty
 * state and error alerts. Helpers create backend users with profiles, fake touch gestures and
 * dialog choices, and run activity lifecycle steps through reflection. Results arrive after a
 * delay, so checks poll with await, and reads of the backend's maps hold its lock.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appyvet.materialrangebar.RangeBar;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import adapter.UserListAdapter;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.UsersFragment;
import backend.ChatBackend;
import backend.UsersEndpoints;
import dalvinex.anonymous.chat.activity.BoostActivity;
import dalvinex.anonymous.chat.activity.BuyAvatarActivity;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.FilterUsersActivity;
import dalvinex.anonymous.chat.activity.PowerUpActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.AvailableUser;
import dalvinex.anonymous.chat.messages.ConversationActivity;

public class UsersTest extends AppTest {
    @Test
    public void theUsersTabListsTheBackendsUsersPageByPageAndPullToRefreshReloads() {
        // 25 users: more than the app's page of 20. The backend lists the newest accounts first.
        for (int i = 1; i <= 25; i++) {
            // Ages run 21 to 45, so user 25, the newest and first row, is 45, as the first row's
            // check expects.
            user("UsBrowse" + i, "female", 20 + i, "NO", null, null);
        }
        MainActivity main = mainScreen("us.browser@example.com", "UsBrowser");
        RecyclerView list = usersTab(main).recyclerView;

        // The total counts every backend user with a profile except the signed-in one, so it is at
        // least 25.
        int total = awaitAllUsers(list, "us.browser@example.com");
        for (int i = 0; i < 25; i++) {
            assertEquals("UsBrowse" + (25 - i), nicknames(list).get(i));
        }
        View firstRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("UsBrowse25", text(firstRow, R.id.user_name));
        assertEquals("Norway, 45", text(firstRow, R.id.user_details));
        ImageView avatar = firstRow.findViewById(R.id.user_image);
        // A female user's row shows the female person icon.
        assertEquals(R.drawable.ic_person_female, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Pages of 20 from the top, then one call past the last page, which the backend answers
        // with no users: the app asks for no more.
        list.scrollToPosition(total - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("the last pages' answers", () -> true);
        List<Integer> offsets;
        // The offsets list is copied under the backend's lock so the app's calls can't change it
        // while it is read.
        synchronized (backend) {
            offsets = new ArrayList<>(UsersEndpoints.instance.offsetsAsked.get(backend.accountsByEmail.get("us.browser@example.com").id));
        }
        for (int offset : offsets) {
            // With 25 users the allowed offsets are 0 and 20, the two pages, and 25, the call past
            // the end that gets no users.
            assertTrue(offsets.toString(), offset % 20 == 0 && offset < total || offset == total);
        }
        assertTrue(offsets.contains(20));
        // The row count matching the total shows no page was loaded twice.
        assertEquals(total, nicknames(list).size());
        list.scrollToPosition(0);
        idle();

        // Being the newest account, this user must head the list once it reloads.
        user("UsBrowse26", "male", 30, "NO", null, null);
        pullToRefresh(usersTab(main).swipeRefresh);
        await("the reloaded list", () -> !nicknames(list).isEmpty() && nicknames(list).get(0).equals("UsBrowse26"));
        // The spinner must stop once the reload is done.
        assertFalse(usersTab(main).swipeRefresh.isRefreshing());
    }

    @Test
    public void aFilterChosenOnTheFilterScreenIsAppliedKeptAndCleared() {
        int age = 33;
        // Only this user matches male, ages 30 to 40, marriage, United States and Wyoming; each of
        // the other five differs in exactly one of these.
        user("UsMatch", "male", age, "US", "WY", "MARRIAGE");
        user("UsWoman", "female", age, "US", "WY", "MARRIAGE");
        user("UsOlder", "male", 45, "US", "WY", "MARRIAGE");
        user("UsTexan", "male", age, "US", "TX", "MARRIAGE");
        user("UsFriend", "male", age, "US", "WY", "FRIENDS");
        user("UsDane", "male", age, "DK", null, "MARRIAGE");
        MainActivity main = mainScreen("us.filterer@example.com", "UsFilterer");
        RecyclerView list = usersTab(main).recyclerView;
        awaitAllUsers(list, "us.filterer@example.com");

        FilterUsersActivity filter = openFilter(main);
        choose(filter, R.id.gender_filter, null, main.getString(R.string.gender_male));
        dragAge(filter, 30, 40);
        choose(filter, R.id.avatar_filter, null, main.getString(R.string.intent_marriage));
        // The search text narrows the country list so the wanted row is among the laid-out rows
        // that choose can tap.
        choose(filter, R.id.country_filter, "United St", "United States");
        choose(filter, R.id.state_filter, "Wyo", "Wyoming");
        assertEquals("30 - 40", text(filter.getWindow().getDecorView(), R.id.age_filter_value));
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(filter.isFinishing());
        // Delivers the filter screen's result to the main screen, which reloads its list.
        comeBack(main, filter);

        // The list reloads after a delay, so this waits for a user the filter excludes to drop
        // out.
        await("the filtered list", () -> !nicknames(list).contains("UsDane"));
        assertTrue(nicknames(list).contains("UsMatch"));
        for (String other : new String[]{"UsWoman", "UsOlder", "UsTexan", "UsFriend", "UsDane"}) {
            assertFalse(other, nicknames(list).contains(other));
        }

        // The filter screen shows the kept filter; the next start of the app keeps it too.
        filter = openFilter(main);
        View screen = filter.getWindow().getDecorView();
        assertEquals(main.getString(R.string.gender_male), text(screen, R.id.gender_filter_values).trim());
        assertEquals("30 - 40", text(screen, R.id.age_filter_value));
        assertEquals(main.getString(R.string.intent_marriage), text(screen, R.id.avatar_filter_values).trim());
        assertEquals("United States", text(screen, R.id.country_filter_values).trim());
        assertEquals("Wyoming", text(screen, R.id.state_filter_values).trim());
        filter.finish();
        closeApp(main);
        // This user is added after the app closed and matches the filter, so finding it proves the
        // restarted app fetched a new list using the kept filter.
        user("UsNewcomer", "male", age, "US", "WY", "MARRIAGE");
        MainActivity restarted = next(startApp(), MainActivity.class);
        RecyclerView restartedList = usersTab(restarted).recyclerView;
        await("the list of the restarted app", () -> nicknames(restartedList).contains("UsNewcomer"));
        for (String other : new String[]{"UsWoman", "UsOlder", "UsTexan", "UsFriend", "UsDane"}) {
            assertFalse(other, nicknames(restartedList).contains(other));
        }

        // Clear empties the filter: the whole list comes back (once the filtered pages have come).
        await("the restarted list's pages", () -> true);
        filter = openFilter(restarted);
        // The Clear label asks for confirmation; the dialog's positive button confirms it.
        clickText(filter.getWindow().getDecorView(), "Clear");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(filter.isFinishing());
        comeBack(restarted, filter);
        // A user the filter excluded coming back shows the filter is empty.
        await("the cleared list", () -> nicknames(restartedList).contains("UsDane"));
        assertTrue(nicknames(restartedList).contains("UsTexan"));
    }

    @Test
    public void theTopPanelCardAndTheButtonsOpenWhatTheyName() {
        ChatBackend.Account account = userWithProfile("us.panel@example.com", "UsPanel");
        // The backend answers this account's top panel request with a boost card.
        UsersEndpoints.instance.topPanels.put(account.id, panel("boost", "Be seen first", "Boost your profile", "Boost"));
        MainActivity main = mainScreen("us.panel@example.com", "UsPanel");
        UsersFragment users = usersTab(main);
        await("the top panel", () -> users.infoFragment.rootView.getVisibility() == View.VISIBLE);
        assertEquals("Be seen first", users.infoFragment.titleView.getText().toString());
        assertEquals("Boost your profile", users.infoFragment.detailsView.getText().toString());
        assertEquals("Boost", users.infoFragment.buttonLabelView.getText().toString());
        users.infoFragment.rootView.performClick();
        assertStarted(main, BoostActivity.class);

        // Each pair is a card action and the screen its tap must open.
        String[][] actions = {{"avatar", BuyAvatarActivity.class.getName()},
                {"powermessage", PowerUpActivity.class.getName()}, {"chatroom", ChatRoomActivity.class.getName()}};
        for (String[] action : actions) {
            JsonObject card = panel(action[0], "Card " + action[0], "About " + action[0], "Open");
            JsonObject params = new JsonObject();
            params.addProperty("room_id", 7);
            params.addProperty("room_name", "Lobby");
            // Every card carries room parameters, but only the chat room intent is checked for
            // them.
            card.add("params", params);
            UsersEndpoints.instance.topPanels.put(account.id, card);
            // A refresh fetches the panel again, so the new card replaces the old one.
            pullToRefresh(users.swipeRefresh);
            await("the " + action[0] + " card", () -> users.infoFragment.titleView.getText().toString().equals("Card " + action[0]));
            users.infoFragment.rootView.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(action[1], intent.getComponent().getClassName());
            if (action[0].equals("chatroom")) {
                assertEquals(7, intent.getIntExtra("room_id", 0));
                assertEquals("Lobby", intent.getStringExtra("room_name"));
            }
        }
        // With no panel for the account, the refresh must hide the card entirely.
        UsersEndpoints.instance.topPanels.remove(account.id);
        pullToRefresh(users.swipeRefresh);
        await("no card", () -> users.infoFragment.rootView.getVisibility() == View.GONE);

        // The boost and power-up buttons work with no card showing.
        users.getView().findViewById(R.id.btn_boost).performClick();
        assertStarted(main, BoostActivity.class);
        users.getView().findViewById(R.id.btn_powerup).performClick();
        assertStarted(main, PowerUpActivity.class);
    }

    @Test
    public void tappingAUserOpensTheConversationWithThem() {
        user("UsChatty", "female", 27, "IE", null, null);
        MainActivity main = mainScreen("us.tapper@example.com", "UsTapper");
        RecyclerView list = usersTab(main).recyclerView;
        await("the list", () -> nicknames(list).contains("UsChatty"));
        int position = nicknames(list).indexOf("UsChatty");
        // A row off screen has no view holder, so the row is scrolled into view and laid out
        // before it is tapped.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        // The conversation intent carries the nickname under this extra.
        assertEquals("UsChatty", intent.getStringExtra("user_phone"));
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra("from_boost", true));
    }

    @Test
    public void aListWithNoMatchingUsersShowsTheEmptyState() {
        // This user's country is one that no other test user has, so the country filter leaves
        // just this user.
        ChatBackend.Account penguin = user("UsPenguin", "male", 40, "AQ", null, null);
        MainActivity main = mainScreen("us.lonely@example.com", "UsLonely");
        UsersFragment users = usersTab(main);
        awaitAllUsers(users.recyclerView, "us.lonely@example.com");
        FilterUsersActivity filter = openFilter(main);
        choose(filter, R.id.country_filter, "Antar", "Antarctica");
        filter.findViewById(R.id.btn_apply).performClick();
        comeBack(main, filter);
        await("the one user", () -> nicknames(users.recyclerView).equals(List.of("UsPenguin")));
        // The empty view stays hidden while one row shows.
        assertEquals(View.GONE, users.emptyView.getVisibility());

        // The one user that the filter matches leaves.
        backend.accounts.remove(backend.accountsByEmail.remove(penguin.email).id);
        pullToRefresh(users.swipeRefresh);
        await("the empty state", () -> users.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(nicknames(users.recyclerView).isEmpty());
        assertEquals(View.GONE, users.recyclerView.getVisibility());
        // In the empty state both the list and the progress bar are hidden.
        assertEquals(View.GONE, users.progressBar.getVisibility());
    }

    @Test
    public void anApiOrNetworkErrorShowsTheAlertAndPullToRefreshRetries() throws Exception {
        MainActivity main = mainScreen("us.failing@example.com", "UsFailing");
        UsersFragment users = usersTab(main);
        awaitAllUsers(users.recyclerView, "us.failing@example.com");

        // The backend no longer knows the account.
        ChatBackend.Account account = backend.accountsByEmail.remove("us.failing@example.com");
        backend.accounts.remove(account.id);
        // The latest dialog is noted so that awaitAlert accepts only one shown after it.
        Dialog before = ShadowDialog.getLatestDialog();
        pullToRefresh(users.swipeRefresh);
        assertEquals("Please sign in again.", awaitAlert(before, "Failed"));
        // The account is restored so the later refreshes succeed.
        backend.accounts.put(account.id, account);
        backend.accountsByEmail.put(account.email, account);

        // The backend can't be reached: the app tries three times, then tells so.
        withBackendUnreachable(() -> {
            Dialog offline = ShadowDialog.getLatestDialog();
            pullToRefresh(users.swipeRefresh);
            assertEquals(main.getString(R.string.check_internet), awaitAlert(offline, "Failed"));
        });
        // Finding this new user shows the refresh works again once the backend can be reached.
        user("UsBack", "female", 30, "NO", null, null);
        pullToRefresh(users.swipeRefresh);
        await("the list after the retry", () -> nicknames(users.recyclerView).contains("UsBack"));
    }

    // ---- helpers ----

    /** A backend user with a profile of these values (state and dating intent may be null). */
    private static ChatBackend.Account user(String nickname, String gender, int age, String country,
                                            String state, String intent) {
        // The email comes from the lowercased nickname, so each nickname gives one account.
        ChatBackend.Account account = userWithProfile(nickname.toLowerCase() + "@example.com", nickname);
        JsonObject profile = account.profile;
        profile.addProperty("gender", gender);
        // The birth year is derived from the age: in year Y, age 33 is stored as Y minus 33.
        profile.addProperty("birth_year", Year.now().getValue() - age);
        profile.addProperty("country", country);
        if (state == null) {
            // The state key is removed so a null state means the profile has no state at all.
            profile.remove("state");
        } else {
            profile.addProperty("state", state);
        }
        if (intent != null) {
            // The dating intent is stored under the avatar key, which the filter screen's avatar
            // row chooses.
            profile.addProperty("avatar", intent);
        }
        return account;
    }

    /**
     * Builds a top panel card: its title, description and button label are what the card shows,
     * and its action picks the screen a tap opens.
     */
    private static JsonObject panel(String action, String title, String description, String buttonLabel) {
        JsonObject panel = new JsonObject();
        panel.addProperty("action", action);
        panel.addProperty("title", title);
        panel.addProperty("description", description);
        panel.addProperty("button_label", buttonLabel);
        return panel;
    }

    /** The nicknames of the list's rows, in order. */
    private static List<String> nicknames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        UserListAdapter adapter = (UserListAdapter) list.getAdapter();
        // Until the first page comes the adapter has no current list, so the result is empty.
        if (adapter.getCurrentList() != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                AvailableUser user = adapter.getCurrentList().get(i);
                // Null items are skipped, so the result counts loaded rows only.
                if (user != null) {
                    names.add(user.getNickname());
                }
            }
        }
        return names;
    }

    /**
     * Waits until the list of {@code email}'s app holds all the other users that the backend has
     * (scrolling down loads each page) and the app has asked past the last page; their count.
     */
    private int awaitAllUsers(RecyclerView list, String email) {
        // A one-element array lets the lambda store the count that is returned.
        int[] others = {0};
        await("every page of users", () -> {
            // Each poll scrolls to the last row, so each page loaded makes the app ask for the
            // next.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            synchronized (backend) {
                // Counts every backend user with a profile minus one for the signed-in user; 25
                // others plus the viewer gives 25.
                others[0] = (int) backend.accounts.values().stream().filter(account -> account.profile != null).count() - 1;
                List<Integer> offsets = UsersEndpoints.instance.offsetsAsked.get(backend.accountsByEmail.get(email).id);
                // Done when every other user shows and the app has asked at the offset equal to
                // that count, the call past the last page.
                return nicknames(list).size() == others[0] && offsets != null && offsets.contains(others[0]);
            }
        });
        // The list is left scrolled to the top for the test's own checks.
        list.scrollToPosition(0);
        idle();
        return others[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The user pulls the list down until the spinner shows. The layout tells its listener once the
     * spinner has moved into place, an animation that only runs where views are drawn: here the
     * test tells it.
     */
    private void pullToRefresh(SwipeRefreshLayout swipe) {
        // The fake pull starts at y 10 and moves down in steps of 40 to 600, all with one start
        // time.
        long time = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue("the spinner shows", swipe.isRefreshing());
        // mListener is a private field of SwipeRefreshLayout, so this depends on that field's
        // name.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        idle();
    }

    private FilterUsersActivity openFilter(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The filter menu item has its own action view, and it is that view which takes the click.
        toolbar.getMenu().findItem(R.id.menu_filter).getActionView().performClick();
        idle();
        return next(main, FilterUsersActivity.class);
    }

    /** Opens a filter row's choice dialog, searches (if the dialog has a search box), ticks an item, OK. */
    private void choose(FilterUsersActivity filter, int row, String search, String item) {
        filter.findViewById(row).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (search != null) {
            ((EditText) dialog.findViewById(R.id.filter_dialog_search_edit)).setText(search);
        }
        ListView list = dialog.findViewById(R.id.filter_dialog_list);
        // Each poll measures and lays out the list at 480 pixels wide and at most 800 high, since
        // only laid-out rows exist as children for indexOfText.
        await("the choice " + item, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            return indexOfText(list, item) >= 0;
        });
        int index = indexOfText(list, item);
        // The child index becomes an adapter position by adding the first visible position.
        list.performItemClick(list.getChildAt(index), list.getFirstVisiblePosition() + index,
                list.getAdapter().getItemId(list.getFirstVisiblePosition() + index));
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int indexOfText(ListView list, String text) {
        // Only rows that are laid out are searched; -1 means the text is not among them.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the age dialog and drags its two pins to the ages, then OK. */
    private void dragAge(FilterUsersActivity filter, int from, int to) {
        filter.findViewById(R.id.age_filter).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RangeBar bar = dialog.findViewById(R.id.range_bar);
        // The bar runs from 18 to 99 between margins of two text sizes (14sp) on each side.
        float margin = 2 * 14 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - 2 * margin;
        // The left pin starts at the track's left end and the right pin at its right end; each is
        // dragged to its age.
        drag(bar, margin, margin + width * (from - 18) / 81f);
        drag(bar, margin + width, margin + width * (to - 18) / 81f);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void drag(View view, float fromX, float toX) {
        // A drag is a press, a move halfway, a move to the end and a release over 150 ms.
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static boolean clickText(View view, String text) {
        // The search is depth first, and the first view whose text matches is clicked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            // The click goes to the nearest ancestor that has a click listener, since the label
            // itself may not have one.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // False means no view in this subtree has the text.
        return false;
    }

    /**
     * Back from {@code child} to {@code parent} as Android runs it: the parent was paused and
     * stopped while the child showed, gets its result, and starts and resumes again.
     */
    private void comeBack(Activity parent, Activity child) {
        // These are non-public Activity lifecycle methods called by name and parameter types, so a
        // platform change in their signatures breaks this.
        ReflectionHelpers.callInstanceMethod(Activity.class, parent, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, parent, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
        returnResult(parent, child);
        ReflectionHelpers.callInstanceMethod(Activity.class, parent, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
        idle();
    }

    /** The app's process ends: its screen is paused, stopped and destroyed. */
    private void closeApp(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
        // Unlike comeBack, nothing resumes after the destroy.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performDestroy");
        idle();
    }

    private void assertStarted(Activity from, Class<? extends Activity> expected) {
        // Robolectric hands out each started intent only once, so successive calls check
        // successive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Waits (letting the app's retry delays pass) for an alert of this title; its message. */
    private String awaitAlert(Dialog before, String title) {
        // The 20-second limit is real time, while each round also moves the main looper clock
        // ahead.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a new dialog that is still showing counts, so earlier alerts are ignored.
            if (dialog != before && dialog != null && dialog.isShowing()) {
                TextView titleView = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                assertEquals(title, titleView.getText().toString());
                String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
                // The alert is dismissed so it can't be taken as the next one.
                dialog.dismiss();
                return message;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no alert " + title);
            }
            // Advancing the looper by 500 ms lets the app's retry delays pass, and the short sleep
            // gives work on other threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
