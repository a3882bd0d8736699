/*
 * Stand-in for Google's sign-in screen (sign-in services are not rebuilt here). Where the real
 * screen would answer the app's sign-in request (request 1001 of app.auth2.SignInFragment), this
 * answers it with a signed-in Google account that carries an id token, in the result extras that
 * GoogleSignIn.getSignedInAccountFromIntent reads. The app's own code then runs as written.
 */
package signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

public final class GoogleSignInScreen {
    private GoogleSignInScreen() {
    }

    /** The result of a completed sign-in of {@code email}, holding {@code idToken}. */
    public static Intent signedIn(String email, String displayName, String idToken) {
        GoogleSignInAccount account = GoogleSignInAccount.zaa(
                String.valueOf(Math.abs(email.hashCode())), idToken, email, displayName, displayName, null,
                null, System.currentTimeMillis() / 1000 + 3600, email, new HashSet<>());
        Intent result = new Intent();
        result.putExtra("googleSignInAccount", account);
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return result;
    }
}
