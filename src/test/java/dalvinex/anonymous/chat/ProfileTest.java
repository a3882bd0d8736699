/*
 * Covers creating and editing a profile through the UI: the first-run wizard, nickname checks,
 * backend refusals, a screen turn during creation, saving from the own profile screen, Up
 * navigation, deactivation and sign-out, and invite links seen on a fresh install. Sign-in is
 * driven from the StartActivity kept in start: FetchProfile, the wizard and CreateProfile each
 * finish with a result that the test hands back with returnResult, after which start opens the
 * next screen, and finally the main screen. Request counts read through backend.answered before an
 * action prove whether a request was sent. The static wizard helpers take the AppTest as a
 * parameter, so they also work outside this class.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.auth2.CredentialsManager;
import app.chat.ui2.ProfileFragment;
import app.model.DatingIntent;
import app.profile.setup.ChooseAvatarFragment;
import app.profile.setup.ChooseCountryFragment;
import app.profile.setup.ChooseNicknameFragment;
import app.profile.setup.ChooseStateFragment;
import app.util3.CountriesManager;
import backend.RoomEndpoints;
import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.CreateProfileActivity;
import dalvinex.anonymous.chat.activity.CreateProfileWizardActivity;
import dalvinex.anonymous.chat.activity.FetchProfileActivity;
import dalvinex.anonymous.chat.activity.InviteFriendActivity;
import dalvinex.anonymous.chat.activity.SignInActivity;
import dalvinex.anonymous.chat.activity.StartActivity;
import dalvinex.anonymous.chat.activity.UserProfileActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.utils.AppGlobals;
import referrer.PlayInstallReferrer;

public class ProfileTest extends AppTest {
    /**
     * Set by wizardAtNickname and used by createProfile and by later assertions, so
     * wizardAtNickname must run first in any test that relies on it.
     */
    private StartActivity start;

    /** Signs a new user in from the start and walks the wizard up to its nickname step. */
    private CreateProfileWizardActivity wizardAtNickname(String email, String country) throws Exception {
        start = signedInStart(email);
        FetchProfileActivity fetch = next(start, FetchProfileActivity.class);
        // FetchProfile finishes once the backend answers; only then is its result handed back to
        // start, which routes the new user to the wizard.
        await("the profile answer", fetch::isFinishing);
        returnResult(start, fetch);
        CreateProfileWizardActivity wizard = next(start, CreateProfileWizardActivity.class);
        // The empty Shown does nothing at each step.
        toNickname(this, wizard, country, () -> { });
        return wizard;
    }

    /** Types {@code nickname} at the wizard's last step; the profile is created and the main screen opens. */
    private MainActivity createProfile(CreateProfileWizardActivity wizard, String nickname) throws Exception {
        typeNickname(this, wizard, nickname);
        // The wizard finishes only once the nickname check has passed, so this await also waits
        // for that check.
        await("the nickname check", wizard::isFinishing);
        returnResult(start, wizard);
        CreateProfileActivity create = next(start, CreateProfileActivity.class);
        await("the profile to be created", create::isFinishing);
        returnResult(start, create);
        return next(start, MainActivity.class);
    }

    /** What to do when a wizard step shows (the start command prints it). */
    interface Shown {
        void step() throws Exception;
    }

    /**
     * Taps through the wizard's steps as a new user does, up to the nickname step: female, the
     * birth year shown, {@code country} (the located one, US, comes preselected), the located state
     * where the country has states, the first dating intent. Also used by the start command.
     */
    static void toNickname(AppTest app, CreateProfileWizardActivity wizard, String country, Shown shown) throws Exception {
        shown.step();
        // Gender row 1 is female, as the created profile's gender confirms.
        tapItem(app, wizard, R.id.gender_list, 1);
        tap(app, wizard, R.id.btn_next);
        shown.step();
        // The birth year step is passed with the year it shows, without a tap.
        tap(app, wizard, R.id.btn_next);
        ChooseCountryFragment countries = (ChooseCountryFragment) step(wizard);
        // A checked position above 0 is taken as both the country list and the located country
        // having loaded.
        app.await("the countries and the location", () -> countries.countriesList.getCheckedItemPosition() > 0);
        assertEquals("US", countries.adapter.getItem(countries.countriesList.getCheckedItemPosition()).getCode());
        shown.step();
        // Taps every row whose code matches; for US nothing is tapped, because the located US is
        // already checked.
        for (int i = 0; i < countries.adapter.getCount(); i++) {
            if (countries.adapter.getItem(i).getCode().equals(country) && !"US".equals(country)) {
                tapItem(app, wizard, R.id.countries_list, i);
            }
        }
        tap(app, wizard, R.id.btn_next);
        // Only the US path expects a state step, whose preselected state is the located CA.
        if ("US".equals(country)) {
            assertEquals("CA", ((ChooseStateFragment) step(wizard)).selectedState.getValue());
            shown.step();
            tap(app, wizard, R.id.btn_next);
        }
        assertTrue(step(wizard) instanceof ChooseAvatarFragment);
        shown.step();
        // Avatar row 0 is the first dating intent, whose enum name is later stored as the
        // profile's avatar.
        tapItem(app, wizard, R.id.avatar_list, 0);
        tap(app, wizard, R.id.btn_next);
        assertTrue(step(wizard) instanceof ChooseNicknameFragment);
        shown.step();
    }

    /** Types a nickname at the wizard's last step, confirms being an adult and taps finish. */
    static ChooseNicknameFragment typeNickname(AppTest app, CreateProfileWizardActivity wizard, String nickname) {
        // Returns the nickname step, so callers can check that the wizard stays on that same
        // fragment.
        ChooseNicknameFragment step = (ChooseNicknameFragment) step(wizard);
        step.nicknameEdit.setText(nickname);
        step.adultCheckBox.setChecked(true);
        tap(app, wizard, R.id.btn_finish);
        return step;
    }

    /**
     * The current wizard step is whichever fragment fills the container.
     */
    private static Fragment step(CreateProfileWizardActivity wizard) {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Each tap is followed by idle, so the next step's fragment is in place before step() looks it
     * up again.
     */
    private static void tap(AppTest app, CreateProfileWizardActivity wizard, int id) {
        step(wizard).requireView().findViewById(id).performClick();
        app.idle();
    }

    private static void tapItem(AppTest app, CreateProfileWizardActivity wizard, int listId, int position) {
        tapItem(app, (ListView) step(wizard).requireView().findViewById(listId), position);
    }

    /**
     * getChildAt indexes only visible rows, so the position is offset by the first visible one:
     * position 5 with row 3 first visible is child 2; a row off screen gives null.
     */
    private static void tapItem(AppTest app, ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        app.idle();
    }

    /**
     * Reads the latest dialog, which must be an androidx AlertDialog that is still showing.
     */
    private static String alertText() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private static void tapAlert(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void aNewUserCreatesAProfileWithTheWizard() throws Exception {
        createProfile(wizardAtNickname("fay.profile@example.com", "US"), "FayWizard");

        JsonObject profile = backend.accountsByEmail.get("fay.profile@example.com").profile;
        assertEquals("FayWizard", profile.get("nickname").getAsString());
        assertEquals("female", profile.get("gender").getAsString());
        // CA is the preselected located state that the wizard kept.
        assertEquals("CA", profile.get("state").getAsString());
        // The avatar field holds the first dating intent's enum name.
        assertEquals(DatingIntent.availableValues()[0].name(), profile.get("avatar").getAsString());
        // Besides the backend, the profile is cached as JSON in the preferences under
        // profile_json.
        assertTrue(AppGlobals.getStringPref("profile_json").contains("\"nickname\":\"FayWizard\""));
    }

    @Test
    public void anEmptyOrTakenNicknameKeepsTheWizardAtItsNicknameStep() throws Exception {
        userWithProfile("gus.profile@example.com", "GusTaken");
        CreateProfileWizardActivity wizard = wizardAtNickname("gus.too.profile@example.com", "US");
        // Counts nickname checks, so the empty case can show that no request was sent.
        int checks = backend.answered("checknickname.php");

        // An empty nickname is rejected locally with the validation alert.
        ChooseNicknameFragment step = typeNickname(this, wizard, "");
        assertEquals(wizard.getString(R.string.nickname_validation_message), alertText());
        assertEquals(checks, backend.answered("checknickname.php"));

        // A taken nickname goes to the backend; the await waits for that request's count to rise.
        typeNickname(this, wizard, "GusTaken");
        await("the nickname check", () -> backend.answered("checknickname.php") > checks);
        assertEquals("The nickname GusTaken is already taken.", alertText());
        assertFalse(wizard.isFinishing());
        assertEquals(step, step(wizard));
        // The wizard's profile model keeps no nickname after the refusal.
        assertNull(wizard.profile.getNickname());
    }

    @Test
    public void aCreateThatTheBackendRefusesShowsItsMessage() throws Exception {
        // Germany has no states: the wizard goes from the country on to the dating intent.
        CreateProfileWizardActivity wizard = wizardAtNickname("hal.profile@example.com", "DE");
        typeNickname(this, wizard, "HalLate");
        await("the nickname check", wizard::isFinishing);
        returnResult(start, wizard);
        // Someone else takes the nickname meanwhile.
        userWithProfile("hal.other.profile@example.com", "HalLate");

        CreateProfileActivity create = next(start, CreateProfileActivity.class);
        await("the backend's answer", create::isFinishing);
        // The refusal finishes CreateProfile with result code 3 rather than RESULT_OK, and start
        // shows the backend's message.
        assertEquals(3, shadowOf(create).getResultCode());
        returnResult(start, create);
        assertEquals("The nickname HalLate is already taken.", alertText());
        // The refused create leaves the account without any profile.
        assertNull(backend.accountsByEmail.get("hal.profile@example.com").profile);

        // After the alert the start routes again: still no profile, so it fetches it anew.
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(FetchProfileActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTurnWhileTheProfileIsCreatedSendsItOnceAndStillOpensTheMainScreen() throws Exception {
        CreateProfileWizardActivity wizard = wizardAtNickname("ida.turn.profile@example.com", "US");
        typeNickname(this, wizard, "IdaTurn");
        await("the nickname check", wizard::isFinishing);
        returnResult(start, wizard);
        // Counts createprofile.php before the screen starts, so exactly one more request proves
        // that the recreated screen did not send it again.
        int created = backend.answered("createprofile.php");
        // The CreateProfile intent that start launched is built by hand, so its controller can
        // recreate the screen.
        Intent intent = shadowOf(start).getNextStartedActivity();
        ActivityController<CreateProfileActivity> create;
        // The backend answers only after the screen has turned.
        synchronized (backend) {
            // setup runs the lifecycle to resumed, then recreate destroys and rebuilds the screen,
            // both while the backend's lock is held.
            create = Robolectric.buildActivity(CreateProfileActivity.class, intent).setup();
            create.recreate();
        }
        await("the profile to be created", create.get()::isFinishing);
        assertEquals(created + 1, backend.answered("createprofile.php"));
        // Even though the screen turned, the rebuilt screen still finishes with RESULT_OK, which
        // start needs to open the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(create.get()).getResultCode());
        returnResult(start, create.get());
        next(start, MainActivity.class);
    }

    /** The own profile screen, opened from the main screen's drawer header. */
    private UserProfileActivity ownProfile(String email, String nickname) {
        MainActivity main = mainScreen(email, nickname);
        // The countries are awaited first; the profile screen shows country and state names that
        // the tests assert.
        await("the countries", () -> !CountriesManager.getInstance().countries.isEmpty());
        // Counts profile fetches, so the await below sees the fetch that the profile screen makes.
        int fetched = backend.answered("getprofile.php");
        main.navigationView.getHeaderView(0).findViewById(R.id.nav_btn_edit_profile).performClick();
        UserProfileActivity profile = next(main, UserProfileActivity.class);
        await("the profile", () -> backend.answered("getprofile.php") > fetched);
        return profile;
    }

    private static ProfileFragment fragment(UserProfileActivity activity) {
        return (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens a picker of the profile screen and chooses {@code label} in it. */
    private void choose(ProfileFragment profile, int button, String tag, String label) {
        profile.requireView().findViewById(button).performClick();
        idle();
        // The picker is a child DialogFragment of the profile fragment, found by its tag, e.g.
        // SelectCountry.
        DialogFragment picker = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag(tag);
        android.app.AlertDialog dialog = (android.app.AlertDialog) picker.getDialog();
        ListView list = dialog.findViewById(R.id.filter_dialog_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                // setSelection scrolls the row into view first, so tapItem finds it among the
                // visible children.
                list.setSelection(i);
                idle();
                tapItem(this, list, i);
            }
        }
        // The positive button confirms the choice; without it the profile would not change.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theOwnProfileShowsAndSavesChanges() {
        ProfileFragment profile = fragment(ownProfile("ivy.profile@example.com", "Ivy"));
        assertEquals("Ivy", profile.nicknameText.getText().toString());
        assertEquals("United States", profile.countryText.getText().toString());
        assertEquals("California", profile.stateText.getText().toString());

        choose(profile, R.id.profile_btn_change_country, "SelectCountry", "Germany");
        choose(profile, R.id.profile_btn_change_avatar, "SelectAvatar", profile.getString(DatingIntent.FRIENDS.getLabelId()));
        assertEquals("Germany", profile.countryText.getText().toString());
        // Germany has no states, so the state panel is gone and the saved profile has no state
        // key.
        assertEquals(View.GONE, profile.requireView().findViewById(R.id.profile_state_panel).getVisibility());

        // Counts updates, so the await below waits for this save's request.
        int saves = backend.answered("updateprofile.php");
        profile.requireView().findViewById(R.id.profile_btn_update_profile).performClick();
        await("the update", () -> backend.answered("updateprofile.php") > saves);
        assertEquals(profile.getString(R.string.success_update_profile), alertText());
        JsonObject saved = backend.accountsByEmail.get("ivy.profile@example.com").profile;
        assertEquals("DE", saved.get("country").getAsString());
        assertFalse(saved.has("state"));
        assertEquals("FRIENDS", saved.get("avatar").getAsString());
        assertTrue(AppGlobals.getStringPref("profile_json").contains("\"country\":\"DE\""));
    }

    @Test
    public void anUpdateThatTheBackendRefusesShowsItsMessage() {
        ProfileFragment profile = fragment(ownProfile("jo.profile@example.com", "Jo"));
        // Read before the account is removed, to show that a refused update leaves the cached
        // profile as it was.
        String cached = AppGlobals.getStringPref("profile_json");
        // The account was closed on another device meanwhile.
        backend.accounts.remove(backend.accountsByEmail.remove("jo.profile@example.com").id);

        int saves = backend.answered("updateprofile.php");
        profile.requireView().findViewById(R.id.profile_btn_update_profile).performClick();
        await("the update", () -> backend.answered("updateprofile.php") > saves);
        // The backend no longer knows the account, and the app shows its message asking to sign in
        // again.
        assertEquals("Please sign in again.", alertText());
        assertEquals(cached, AppGlobals.getStringPref("profile_json"));
    }

    @Test
    public void aSaveThatFailsAfterTheUserLeftShowsNothing() throws Exception {
        UserProfileActivity activity = ownProfile("max.profile@example.com", "Max");
        withBackendUnreachable(() -> {
            activity.findViewById(R.id.profile_btn_update_profile).performClick();
            // The user goes back while the app still tries; Android then destroys the screen.
            activity.onBackPressed();
            // The shadow's controller field is read by reflection, to drive the rest of the
            // lifecycle by hand.
            ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(activity), "controller");
            screen.pause().stop().destroy();
            // The latest dialog before any failure; it must still be the latest at the end, so no
            // alert appeared for the destroyed screen.
            Dialog before = ShadowDialog.getLatestDialog();

            // Three attempts, 1 s and 8 s apart, then the failure.
            await("the first attempt", () -> true);
            // idleFor advances the main looper's clock, which runs the delayed retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await("the second attempt", () -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            await("the failure", () -> true);
            assertSame(before, ShadowDialog.getLatestDialog());
        });
    }

    /** Builds the StartActivity that the app started anew, as Android would. */
    private StartActivity restarted(Intent intent) {
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    @Test
    public void theUpArrowGoesUpToTheMainScreen() throws Exception {
        UserProfileActivity activity = ownProfile("up.profile@example.com", "Upton");
        // Android's activity manager carries out Up (Robolectric has none): it is asked to go up to the parent.
        List<Intent> upTo = new ArrayList<>();
        // The interface and ActivityClient are loaded by name, as they are hidden platform
        // classes.
        Class<?> controller = Class.forName("android.app.IActivityClientController");
        Object system = Proxy.newProxyInstance(controller.getClassLoader(), new Class<?>[]{controller}, (proxy, method, args) -> {
            if (method.getName().equals("navigateUpTo")) {
                // args[1] of navigateUpTo is the parent intent that Up targets; every other call
                // returns its return type's default value.
                upTo.add((Intent) args[1]);
            }
            return ReflectionHelpers.defaultValueForType(method.getReturnType().getName());
        });
        Class<?> client = Class.forName("android.app.ActivityClient");
        // setActivityClientController returns the controller it replaced, which is kept so it can
        // be restored after the click.
        Object robolectrics = ReflectionHelpers.callStaticMethod(client, "setActivityClientController",
                ClassParameter.from(controller, system));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Restored before the assertion, so later code uses the original controller again.
        ReflectionHelpers.callStaticMethod(client, "setActivityClientController", ClassParameter.from(controller, robolectrics));
        assertEquals(MainActivity.class.getName(), upTo.get(0).getComponent().getClassName());
    }

    @Test
    public void deactivatingSignsOutAndRestartsAtTheStart() {
        UserProfileActivity activity = ownProfile("kim.profile@example.com", "KimLeaving");
        // In this dialog the negative button deactivates the account, while the positive one only
        // signs out, as the next test shows.
        activity.findViewById(R.id.profile_btn_deactivate).performClick();
        idle();
        tapAlert(DialogInterface.BUTTON_NEGATIVE);
        await("the sign-out", () -> !CredentialsManager.getInstance().isSignedIn());

        assertEquals("The account of KimLeaving has been deactivated.", alertText());
        // The backend drops the account, and the cached profile is cleared to an empty string.
        assertFalse(backend.accountsByEmail.containsKey("kim.profile@example.com"));
        assertEquals("", AppGlobals.getStringPref("profile_json"));

        tapAlert(DialogInterface.BUTTON_POSITIVE);
        idle();
        // The restart comes from the profile activity; building it as Android would shows that it
        // opens the sign-in screen.
        next(restarted(shadowOf(activity).getNextStartedActivity()), SignInActivity.class);
    }

    @Test
    public void signingOutShowsTheSignInScreenAgain() {
        UserProfileActivity activity = ownProfile("lou.profile@example.com", "Lou");
        activity.findViewById(R.id.profile_btn_deactivate).performClick();
        idle();
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        await("the sign-out", () -> !CredentialsManager.getInstance().isSignedIn());

        assertEquals("", AppGlobals.getStringPref("profile_json"));
        // Signing out keeps the account and its profile on the backend.
        assertTrue(backend.accountsByEmail.get("lou.profile@example.com").profile != null);
        // Here the restart is started from the application context rather than from the activity.
        next(restarted(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()), SignInActivity.class);
    }

    /** The invite screen, opened from the main screen's drawer, once it shows the invite. */
    private InviteFriendActivity inviteScreen(MainActivity main) {
        // Opens the invite entry of the drawer menu as if it had been tapped.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_invite_friends, 0);
        idle();
        InviteFriendActivity invite = next(main, InviteFriendActivity.class);
        // The description stays empty until the invite data has loaded.
        await("the invite", () -> joined(invite).length() > 0);
        return invite;
    }

    private static String joined(InviteFriendActivity invite) {
        return ((TextView) invite.findViewById(R.id.description_text)).getText().toString();
    }

    /**
     * The app newly installed on another phone (none of the last user's data; its process starts),
     * from a link to the store that left {@code referrer} (null: from the store's own listing),
     * which the store has for the app when its start asks (once the main looper runs).
     */
    private void newInstall(String referrer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears every preferences file; each name is its file name without .xml.
        for (String prefs : new File(app.getDataDir(), "shared_prefs").list()) {
            app.getSharedPreferences(prefs.replace(".xml", ""), 0).edit().clear().commit();
        }
        // The database is closed before it is deleted.
        AnonymousChatDataBase.getInstance().close();
        app.deleteDatabase(AnonymousChatDataBase.DATABASE_NAME);
        newProcess();
        // onCreate runs again after newProcess, as it would for the new install's first start.
        app.onCreate();
        PlayInstallReferrer.current().installedFrom(referrer);
    }

    @Test
    public void aFriendInstalledFromTheInviteLinkJoinsWithItsCodeAndEntersTheRoomItNames() throws Exception {
        // Ann copies her invite link on the invite screen.
        InviteFriendActivity invite = inviteScreen(mainScreen("ann.invites.profile@example.com", "AnnInvites"));
        // Before anyone joins, the count reads 0 friends.
        assertEquals("0 friends have joined with your code.", joined(invite));
        invite.findViewById(R.id.btn_copy_link).performClick();
        String link = ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The code is the link's last path segment, e.g. a link ending in /abc gives abc.
        String code = link.substring(link.lastIndexOf('/') + 1);

        // Bo follows it, into a room, to the store, which keeps what it left as his install's referrer.
        RoomEndpoints.Room room = RoomEndpoints.instance.addRoom("Pr Welcome", "Come in", 0);
        // The referrer packs the code and the room id as refCode and room pairs.
        newInstall("refCode=" + code + "&room=" + room.id);
        MainActivity main = createProfile(wizardAtNickname("bo.invited.profile@example.com", "US"), "BoInvited");
        // The created profile records the code from the install referrer.
        assertEquals(code, backend.accountsByEmail.get("bo.invited.profile@example.com").profile.get("referrer_code").getAsString());
        // Once the rooms have loaded, his main screen opens the room.
        await("the room", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra gives 0 when room_id is missing.
        assertEquals(room.id, opened.getIntExtra("room_id", 0));

        // Ann, on her phone again (the app anew, signed in as her), sees him counted on her invite screen.
        newInstall(null);
        // Bo is now counted, and the count is worded in the singular.
        assertEquals("1 friend has joined with your code.",
                joined(inviteScreen(mainScreen("ann.invites.profile@example.com", "AnnInvites"))));
    }
}
