/*
 * Keeps the signed-in account in a process-wide singleton and moves it through Google sign-in, the
 * backend token exchange and sign-out. init builds the instance, its AccountStore and
 * SignInHelper, and points the helper's callbacks back at it. When no account is stored, init also
 * starts a silent sign-in. A completed Google task reaches handleSignInResult, which sends the id
 * token to the backend; the credentials that come back are cached in AccountStore's static value,
 * saved, and local data is cleared. Sign-out runs through the helper's listeners to logout, which
 * empties the cache, starts LoginService with a command extra and wipes local tables and
 * preferences.
 */
package app.auth2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.quickblox.sample.videochat.java.services.LoginService;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.account.AccountInfo;
import dalvinex.anonymous.chat.account.InvalidCredentialsException;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.CredentialsInfo;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.network.ChatCallback;
import app.util.AppUtils;
import app.util.ChatSessionHolder;
import app.util.db.UsersDbHelper;
import app.util.db.UsersDbManager;
import app.voip.ui.SharedPrefsHelper;

import app.auth.LogoutRequest;

import retrofit2.Call;

import java.util.Objects;

/**
 * Holds the signed-in account and handles Google sign-in and sign-out.
 */
public class CredentialsManager implements AccountObserver<AccountInfo>, SignInListener, Listener {

    public static final String TAG = "f";
    /**
     * Set only by init, and replaced by each later init call; getInstance fails until the first
     * init.
     */
    public static CredentialsManager instance;

    /**
     * The account cache it works with, AccountStore.cachedValue, is static and guarded by the
     * static AccountStore.LOCK, so every store shares one cached account.
     */
    public AccountStore<AccountInfo> accountStore;
    public SignInHelper signInHelper;
    /**
     * The context passed to init, kept as given; it is used for the sign-in broadcast, toasts and
     * starting StartActivity.
     */
    public Context context;


    /**
     * Throws instead of creating the instance lazily, because building it needs a Context that
     * only init receives.
     */
    public static CredentialsManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("CredentialsManager is not initialized. You have to call CredentialsManager.init() in your application");
        }

        return instance;
    }

    public static void init(Context context) {
        instance = new CredentialsManager();
        // The store gets the application context, so it does not hold on to the caller's activity;
        // the context field below keeps the object exactly as passed.
        instance.accountStore = new AccountStore<>(context.getApplicationContext(), "account", AccountInfo.class);
        instance.context = context;
        instance.signInHelper = new SignInHelper(context, instance.accountStore);
        // Both callbacks point back here, and SignInResultListener and the sign-out listeners cast
        // them to CredentialsManager, so they must stay instances of this class.
        instance.signInHelper.signInCallback = instance;
        instance.signInHelper.signOutCallback = instance;
        instance.accountStore.observer = instance;

        // Goes through getAccount, so any saved account JSON is loaded into the static cache here
        // if it was not loaded already.
        if (!instance.isSignedIn()) {
            // try a silent Google sign-in
            SignInHelper helper = instance.signInHelper;
            // The client reuses a saved sign-in result while it is still valid, and otherwise
            // signs in again without showing anything.
            Task<GoogleSignInAccount> task = helper.client.silentSignIn();
            // Both branches end in handleSignInResult: directly when the task has already
            // succeeded, otherwise through SignInResultListener.
            if (task.isSuccessful()) {
                Log.d(SignInHelper.TAG, "successful silent signIn: " + task.getResult());
                SignInListener callback = helper.signInCallback;
                if (callback != null) {
                    ((CredentialsManager) callback).handleSignInResult(task);
                }
            } else {
                task.addOnCompleteListener(new SignInResultListener(helper));
            }
        }
    }

    /**
     * Wipes local user data in four places: all tables of the chat database through
     * DatabaseExecutor, seven keys of the app preferences, every entry of SharedPrefsHelper's
     * store, and all rows of the users table. The account store is not cleared here, so callers
     * must handle the account themselves.
     */
    public final void clearSession() {
        // clear database
        DatabaseExecutor.execute(new DatabaseOperation<Object>() {
            @Override
            public Object execute() {
                AnonymousChatDataBase.getInstance().clearAllTables();
                return null;
            }
        });
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        AppGlobals.getPrefs().edit()
                .remove("total_credits")
                .remove("users_filter")
                .remove("selfies_filter")
                .remove("profile_nickname")
                .remove("profile_json")
                .remove("current_user_karma")
                .remove("shown_intro_dialog")
                .apply();

        Context appContext = AppGlobals.appContext;
        // Fills the shared AppUtils field on first use, so later callers reuse the same helper.
        if (AppUtils.userDatabase == null) {
            AppUtils.userDatabase = SharedPrefsHelper.getInstance();
        }
        // commit writes synchronously, unlike the apply above.
        AppUtils.userDatabase.getEditor().clear().commit();
        if (AppUtils.callRepository == null) {
            AppUtils.callRepository = UsersDbManager.getInstance(appContext);
        }
        UsersDbManager dbManager = AppUtils.callRepository;
        Objects.requireNonNull(dbManager);
        // A fresh helper opened on the manager's context deletes every row, since a null where
        // clause matches all of them, and is closed right after.
        SQLiteOpenHelper helper = new UsersDbHelper(dbManager.context);
        helper.getWritableDatabase().delete("users", null, null);
        helper.close();
    }


    // ==========================================================
    // Public methods
    // ==========================================================

    /**
     * Returns the current account info if present or null in case there is no active account
     */
    public AccountInfo getAccount() {
        // On a cache miss, the JSON stored under the store's key is read and parsed under the
        // lock. Gson returns null for a null string, so with no saved account the cache stays null
        // and every call reads preferences again.
        AccountStore<AccountInfo> store = accountStore;
        Objects.requireNonNull(store);
        Object account = AccountStore.cachedValue;
        if (account == null) {
            synchronized (AccountStore.LOCK) {
                String json = store.prefs.getString(store.key, null);
                account = new Gson().fromJson(json, store.type);
                AccountStore.cachedValue = account;
            }
        }
        return (AccountInfo) account;
    }

    /**
     * Returns a user credentials to get access throw the user based API commands
     */
    public Credentials getCredentials() {
        // When not signed in, both fields stay null. When signed in with a null or empty id or
        // password, the problem is logged but those values are still returned, so callers must
        // check the fields.
        Credentials credentials = new Credentials();
        if (isSignedIn()) {
            AccountInfo account = getAccount();
            credentials.userId = account.getId();
            credentials.password = account.getPassword();

            if (credentials.userId != null && !credentials.userId.equals("") &&
                    credentials.password != null && !credentials.password.equals("")) {
                return credentials;
            }

            AppUtils.logException(new InvalidCredentialsException("Unable to retrieve valid credentials when logged in"));

        }

        return credentials;
    }

    /**
     * Reports whether user is signed in
     */
    public boolean isSignedIn() {
        // Relies on getAccount's lazy load, so the first call may read preferences.
        return getAccount() != null;
    }

    /**
     * Handles the result of a Google sign-in task
     */
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Reached from init's silent sign-in and from SignInResultListener.
        if (completedTask == null) {
            AppUtils.logError(
                    "Unable to Sign In.",
                    new IllegalArgumentException("SignIn task is null")
            );
        } else {
            try {
                // getResult with ApiException.class rethrows a failed task's ApiException, which
                // is caught and logged; on success the account goes on to the backend.
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                sendTokenToBackend(account);
            } catch (ApiException e) {
                AppUtils.logError("Unable to signIn", e);
            }
        }
    }

    /**
     * Log out account remotelly and locally
     */
    public void logout() {
        AccountStore<AccountInfo> store = accountStore;
        Objects.requireNonNull(store);
        // Clears the shared cache and saves under the same lock that getAccount's reload takes.
        synchronized (AccountStore.LOCK) {
            AccountStore.cachedValue = null;
            store.save();
        }
        Context appContext = AppGlobals.appContext;
        String serviceTag = LoginService.TAG;
        Intent intent = new Intent(appContext, LoginService.class);
        // The command_for_service extra tells LoginService which command to run.
        intent.putExtra("command_for_service", 2);
        appContext.startService(intent);
        // The remote logout is sent only when there is a chat session; clearSession always runs.
        if (ChatSessionHolder.getInstance().getSession() != null) {
            new LogoutRequest().performAsync(null);
        }
        clearSession();
    }

    /**
     * Signs out of Google; unless {@code remote} is set, the user confirms it in a dialog first
     */
    public void signOut(Context context, boolean remote) {
        // Both paths end in SignOutSuccessListener once Google's sign-out task completes; that
        // listener runs logout and restarts StartActivity.
        SignInHelper helper = this.signInHelper;
        Objects.requireNonNull(helper);
        Log.d(SignInHelper.TAG, "Signing out");
        if (remote) {
            helper.client.signOut().addOnCompleteListener(new SignOutSuccessListener(helper));
        } else {
            SignOutConfirmListener confirmListener = new SignOutConfirmListener(helper);
            // The shared listener only dismisses the dialog, so cancelling leaves the user signed
            // in.
            DismissDialogListener dismissListener = DismissDialogListener.instance;
            AppUtils.showConfirmDialog(context, context.getString(R.string.sign_out_dialog_title),
                    context.getString(R.string.sign_out_dialog_message), confirmListener, dismissListener);
        }
    }


    /**
     * Retrieves user credentials from server using an id token
     */
    public final void sendTokenToBackend(final GoogleSignInAccount account) {
        // A null account, meaning there is no Google result, is ignored without logging.
        if (account == null) return;
        Log.d(TAG, "Send google token to the backend");
        // Uses the sign_in_url setting, falling back to the string resource, plus the fixed value
        // achat and the account's id token. Each failure callback only logs, so the user stays
        // signed out.
        AppUtils.getApiService()
                .signInWithIdToken(AppGlobals.getSetting("sign_in_url", R.string.sign_in_url), "achat", account.getIdToken())
                .enqueue(new ChatCallback<ACResponse<CredentialsInfo>>() {
                    @Override
                    public void onParseFailure(Call<ACResponse<CredentialsInfo>> call, Throwable throwable) {
                        AppUtils.logException(new Exception("Error while trying to signIn", throwable));
                    }

                    @Override
                    public void onNetworkFailure(Call<ACResponse<CredentialsInfo>> call, Throwable throwable) {
                        AppUtils.logException(new Exception("Error while trying to signIn", throwable));
                    }

                    @Override
                    public void onSuccess(Call<ACResponse<CredentialsInfo>> call, ACResponse<CredentialsInfo> response) {
                        CredentialsInfo credentialsInfo = response.getData();
                        // With no data or no id, nothing is stored and isSignedIn stays false.
                        if (credentialsInfo == null || credentialsInfo.getId() == null) return;

                        // The backend id fills both of the first two arguments. The display name
                        // and photo come from the Google account, and the photo is null when the
                        // account has none.
                        AccountInfo info = new AccountInfo(
                                credentialsInfo.getId(),
                                credentialsInfo.getId(),
                                credentialsInfo.getEmail(),
                                account.getDisplayName(),
                                account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null
                        );

                        AccountStore<AccountInfo> store = accountStore;
                        Objects.requireNonNull(store);
                        // The cache is set before save, so getAccount sees the new account at
                        // once.
                        synchronized (AccountStore.LOCK) {
                            AccountStore.cachedValue = info;
                            store.save();
                        }
                        Log.d(TAG, "update account info: " + info);
                        // Runs after the account is stored, so data left from an earlier session
                        // is wiped while the new account stays in the cache.
                        clearSession();

                        if (context != null) {
                            // A local broadcast, so only receivers registered through
                            // LocalBroadcastManager for sign_in_completed hear that the account is
                            // ready.
                            Intent intent = new Intent("sign_in_completed");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                        Toast.makeText(context, R.string.sign_in_success_toast, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onApiError(Call<ACResponse<CredentialsInfo>> call, ApiError error) {
                        AppUtils.logException(new Exception("Error while trying to signIn: " + error.getMessage()));
                    }

                    @Override
                    public void onCanceled(Call<ACResponse<CredentialsInfo>> call) {
                        // do nothing
                    }
                });
    }
}
