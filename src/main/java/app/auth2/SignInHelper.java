package app.auth2;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dalvinex.anonymous.chat.account.AccountInfo;

public class SignInHelper {

    public static final String TAG = "h";

    public final GoogleSignInClient client;
    public SignInListener signInCallback;
    public Listener signOutCallback;

    public SignInHelper(Context context, AccountStore<AccountInfo> accountStore) {
        // The default sign-in options plus an id token for the backend and the email scope. The
        // server client id must stay the same string wherever it is given.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(context, options);
    }

}
