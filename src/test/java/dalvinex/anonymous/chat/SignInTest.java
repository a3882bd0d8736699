/*
 * Exercises the sign-in screen against the chat backend that the AppTest base provides. A valid
 * token must leave the credentials store holding the backend account's id and pass, and the start
 * screen must then ask for the profile fetch. An expired token must leave nothing stored, no
 * account created and the screen open.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import backend.ChatBackend;
import dalvinex.anonymous.chat.activity.FetchProfileActivity;
import dalvinex.anonymous.chat.activity.SignInActivity;
import dalvinex.anonymous.chat.activity.StartActivity;

public class SignInTest extends AppTest {
    @Test
    public void signingInStoresTheBackendsUserAndRoutesOn() {
        StartActivity start = startApp();
        SignInActivity signIn = next(start, SignInActivity.class);

        signIn(signIn, "ann@example.com", validToken("ann@example.com"));
        // The backend's answer is not immediate, so the checks below would race it without this
        // wait.
        await("the sign-in screen to close", signIn::isFinishing);

        ChatBackend.Account account = backend.accountsByEmail.get("ann@example.com");
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        // The stored credentials must be the id and pass the backend made for this account, not
        // the email or the token.
        assertEquals(account.id, credentials.userId);
        assertEquals(account.pass, credentials.password);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());

        // Hands the sign-in result back to the start screen, which only then starts its next
        // screen for a result.
        returnResult(start, signIn);
        assertEquals(FetchProfileActivity.class.getName(),
                shadowOf(start).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aRefusedTokenLeavesTheUserOnTheSignInScreen() {
        SignInActivity signIn = next(startApp(), SignInActivity.class);
        // A refused sign-in never finishes the screen, so the wait counts backend answers instead;
        // the count taken here makes it wait for this call and not an earlier one.
        int before = backend.answered("google/tokensignin.php");
        // An expired token: the backend refuses it.
        signIn(signIn, "bob@example.com", ChatBackend.idToken("bob@example.com", ChatBackend.AUDIENCE, 1));
        await("the backend's answer", () -> backend.answered("google/tokensignin.php") > before);

        assertFalse(CredentialsManager.getInstance().isSignedIn());
        assertFalse(signIn.isFinishing());
        // No account may be created for a refused token.
        assertTrue(!backend.accountsByEmail.containsKey("bob@example.com"));
    }
}
