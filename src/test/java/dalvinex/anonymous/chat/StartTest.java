/*
 * Checks that starting the app with no signed-in account makes the start screen launch the sign-in
 * screen for a result, with request code 5.
 */
package dalvinex.anonymous.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import dalvinex.anonymous.chat.activity.SignInActivity;
import dalvinex.anonymous.chat.activity.StartActivity;

public class StartTest extends AppTest {
    @Test
    public void withNoAccountTheStartOpensSignIn() {
        StartActivity start = startApp();
        ShadowActivity.IntentForResult next = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(5, next.requestCode);
    }
}
