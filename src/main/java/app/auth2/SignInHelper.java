package app.auth2;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import dalvinex.anonymous.chat.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class SignInHelper {

    public static final String TAG = "h";

    public final e.d.b.d.c.a.d.a client;
    public SignInListener signInCallback;
    public Listener signOutCallback;

    public SignInHelper(Context context, AccountStore<AccountInfo> accountStore) {
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.o;

        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(googleSignInOptions, "null reference");
        HashSet scopes = new HashSet<>(googleSignInOptions.w);

        boolean serverAuthCodeRequested = googleSignInOptions.z;
        boolean forceCodeForRefreshToken = googleSignInOptions.A;
        String serverClientId = googleSignInOptions.B;
        Account account = googleSignInOptions.x;
        String hostedDomain = googleSignInOptions.C;
        Map<Integer, e.d.b.d.c.a.d.c.a> extensions = GoogleSignInOptions.w(googleSignInOptions.D);
        String logSessionId = googleSignInOptions.E;
        e.d.b.d.d.a.h("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        // The condition holds only if the default options carry no server client id or the same
        // string passed below. Keep both strings identical.
        e.d.b.d.d.a.e(serverClientId == null || serverClientId.equals("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"),
                "two different server client ids provided");
        // q is always added here, so scopes is never empty at the check below and r is always
        // added.
        scopes.add(GoogleSignInOptions.q);
        // s is dropped only when t is also present.
        if (scopes.contains(GoogleSignInOptions.t)) {
            Scope scope = GoogleSignInOptions.s;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }

        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.r);
        }
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, serverAuthCodeRequested,
                forceCodeForRefreshToken, "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);
        client = new e.d.b.d.c.a.d.a(context, options);
    }

}
