/*
 * Tests the profile fetch that follows sign-in. A signed-in start screen launches the fetch
 * screen; the test waits for it to finish, hands its result back, and checks what the start screen
 * does next. A stored profile is cached in preferences and leads to the main screen. A missing
 * profile returns code 2 and starts the wizard; a backend error returns code 3 and shows an alert.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import dalvinex.anonymous.chat.activity.CreateProfileWizardActivity;
import dalvinex.anonymous.chat.activity.FetchProfileActivity;
import dalvinex.anonymous.chat.activity.StartActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;

public class FetchProfileTest extends AppTest {
    /**
     * Waits until the fetch screen finishes instead of idling for a fixed time. `returnResult`
     * then gives its result to the start screen, whose next started activity the tests inspect.
     */
    private FetchProfileActivity fetch(StartActivity start) {
        FetchProfileActivity fetch = next(start, FetchProfileActivity.class);
        await("the profile answer", fetch::isFinishing);
        returnResult(start, fetch);
        return fetch;
    }

    @Test
    public void aStoredProfileIsCachedAndOpensTheMainScreen() {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "Ann");
        profile.addProperty("gender", "female");
        profile.addProperty("birth_year", 1990);
        profile.addProperty("country", "US");
        profile.addProperty("karma", 7);
        // The profile is set on the backend account before sign-in, so the fetch finds it.
        backend.account("carol@example.com").profile = profile;

        StartActivity start = signedInStart("carol@example.com");
        fetch(start);

        assertTrue(AppGlobals.getStringPref("profile_json").contains("\"nickname\":\"Ann\""));
        // The karma, 7, is cached on its own as an int preference, next to the whole profile JSON.
        assertEquals(7, AppGlobals.getIntPref("current_user_karma"));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountWithNoProfileGoesToTheWizard() {
        StartActivity start = signedInStart("dan@example.com");
        FetchProfileActivity fetch = fetch(start);

        // Result code 2 comes back and the wizard is started for a result with the same request
        // code 2.
        assertEquals(2, shadowOf(fetch).getResultCode());
        ShadowActivity.IntentForResult wizard = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(CreateProfileWizardActivity.class.getName(), wizard.intent.getComponent().getClassName());
        assertEquals(2, wizard.requestCode);
    }

    @Test
    public void aBackendErrorIsShownInTheAlert() {
        StartActivity start = signedInStart("erin@example.com");
        // The backend no longer knows the stored account.
        backend.accounts.remove(backend.accountsByEmail.remove("erin@example.com").id);
        FetchProfileActivity fetch = fetch(start);

        // The failure is reported with result code 3 and an alert holding the backend's message.
        assertEquals(3, shadowOf(fetch).getResultCode());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please sign in again.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
