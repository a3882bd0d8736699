/*
 * Acts as the launch router. It may first ask for the notification permission, then chain sign-in,
 * profile fetch, profile wizard and profile creation screens through request codes. It then opens
 * the main screen, a notification-specific screen or a chat room taken from a link.
 * routeNextScreen picks the next step, and onActivityResult reacts to each child's result by
 * continuing the chain, showing an error or finishing. The expectingResult flag is kept across
 * recreation and marks a pending child, so onCreate does not start routing a second time.
 */
package dalvinex.anonymous.chat.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import com.google.gson.Gson;

import app.auth2.CredentialsManager;
import app.ui.StartObserver;
import app.util.AppUtils;
import app.util3.UserUtils;
import app.model.ItemType;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class StartActivity extends AppCompatActivity {
    public static final String TAG = StartActivity.class.getSimpleName();
    /**
     * Set just before each startActivityForResult and cleared when a result arrives; saved in
     * onSaveInstanceState.
     */
    public boolean expectingResult = false;
    /**
     * Launched from onCreate on Android 13 and later when POST_NOTIFICATIONS is not yet granted;
     * the result is delivered to the StartObserver built in the constructor.
     */
    public ActivityResultLauncher<String> permissionLauncher;

    /**
     * Registration has to finish before the lifecycle reaches STARTED, which is why it runs in the
     * constructor. registerForActivityResult throws if that order is broken.
     */
    public StartActivity() {
        // Registers the notification permission request with the activity result registry
        StartObserver callback = new StartObserver(this);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), callback);
    }

    /**
     * Request codes used here: 1 fetch profile, 2 profile wizard, 3 create profile, 4 privacy
     * policy, 5 sign-in. Result code 3 carries an "error" extra, and result code 2 from the fetch
     * step leads into the wizard.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first so that a case below which launches another child can set it again.
        expectingResult = false;
        // Cancelling any child ends the whole launch flow, including sign-in, before any request
        // code is checked.
        if (resultCode == RESULT_CANCELED) {
            finish();
            return;
        }
        switch (requestCode) {
            case 1:
                // The alert has no click listener, so after a fetch error no further routing
                // happens from here.
                if (resultCode == 3) {
                    AppGlobals.showAlert(this, getString(R.string.failed), data.getStringExtra("error"), null);
                } else if (resultCode == 2) {
                    // Start create profile intent
                    expectingResult = true;

                    Intent intent = new Intent(this, CreateProfileWizardActivity.class);
                    startActivityForResult(intent, 2);
                } else if (resultCode == RESULT_OK) {
                    // Profile was fetched
                    Profile profile = data.getParcelableExtra("profile");
                    // Without a profile extra nothing is started and this activity stays open.
                    if (profile != null) {
                        // Cache profile
                        UserUtils.cacheProfile(profile);

                        // Start main activity
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Create profile
                    expectingResult = true;

                    // The wizard's profile is handed to the creation screen, whose result returns
                    // as request code 3.
                    Profile profile = data.getParcelableExtra("profile");
                    Intent intent = new Intent(this, CreateProfileActivity.class);
                    intent.putExtra("profile", profile);
                    startActivityForResult(intent, 3);
                }
                break;
            case 3:
                // Dismissing this alert runs routeNextScreen again. With no cached profile that
                // starts the profile fetch (code 1) again.
                if (resultCode == 3) {
                    AppGlobals.showAlert(StartActivity.this, getString(R.string.failed), data.getStringExtra("error"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    routeNextScreen();
                                }
                            });
                } else if (resultCode == RESULT_OK) {
                    // Profile was created
                    Profile profile = data.getParcelableExtra("profile");

                    // Cache profile
                    UserUtils.cacheProfile(profile);

                    // Start main activity
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // Privacy policy accepted
                    AppGlobals.getPrefs().edit().putBoolean("privacy_policy", true).apply();

                    routeNextScreen();
                }
                break;
            case 5:
                // Any non-cancelled sign-in result re-runs routing, which checks the signed-in
                // state again.
                routeNextScreen();
                break;
            default:
                // Request codes not listed above go to the superclass unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring the flag stops a recreated activity that is still waiting on a child from
        // launching a second screen.
        if (savedInstanceState != null) {
            expectingResult = savedInstanceState.getBoolean("expectingResult", false);
        }

        if (!expectingResult) {
            // Notification permission is a runtime permission only from API 33 (TIRAMISU); on
            // earlier versions routing starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    routeNextScreen();
                } else {
                    // Request post notifications permission
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            } else {
                routeNextScreen();
            }
        }

        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }

    /**
     * Routes to the next screen based on whether the user is signed in and has a profile,
     * and on the notification or link data of the launching intent.
     */
    public final void routeNextScreen() {
        // Sign-in is checked before the profile; its result comes back as request code 5.
        if (!CredentialsManager.getInstance().isSignedIn()) {
            // Start sign in intent
            expectingResult = true;
            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
            startActivityForResult(intent, 5);
            return;
        }
        // Check if profile is setup or not
        boolean hasProfile = false;
        SharedPreferences prefs = AppGlobals.getPrefs();
        String profileJson = prefs.getString("profile_json", null);
        Gson mapper = new Gson();
        // Gson returns null for a null JSON string, so a missing "profile_json" preference counts
        // as no profile. Only the presence of a user is checked here; its fields are not used.
        User user = mapper.fromJson(profileJson, User.class);
        if (user != null) {
            // User already has profile set
            hasProfile = true;
        }

        if (!hasProfile) {
            // Fetch profile
            expectingResult = true;
            Intent intent = new Intent(getApplicationContext(), FetchProfileActivity.class);
            // The fetch result is handled as request code 1 in onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            boolean handled = false;
            Intent intent = getIntent();
            // A "type" extra selects how the JSON string in the "data" extra is read; if no branch
            // sets handled, routing falls through to the room link or main screen below.
            if (intent.hasExtra("type")) {
                String type = intent.getStringExtra("type");
                switch (type) {
                    case "new_version":
                        // New version notification
                        try {
                            Intent mainIntent = new Intent(this, MainActivity.class);
                            String data = intent.getStringExtra("data");
                            JSONObject dataJson = new JSONObject(data);
                            String action = dataJson.getString("action");
                            // Any other action value leaves handled false. CLEAR_TOP makes an
                            // existing MainActivity instance in the task come to the top instead
                            // of a new one being stacked.
                            if ("update".equals(action)) {
                                mainIntent.putExtra("action", "update");
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mainIntent);
                                finish();
                                handled = true;
                            }
                        } catch (JSONException e1) {
                            AppUtils.logError("Unable to parse new version notification data", e1);
                        }
                        break;
                    case "action":
                        // Action notification
                        try {
                            String data = intent.getStringExtra("data");
                            JSONObject dataJson = new JSONObject(data);
                            String title = dataJson.getString("title");
                            String description = dataJson.getString("description");
                            String buttonLabel = dataJson.getString("button_label");
                            // title, description and button_label are required and a missing one
                            // throws JSONException, while icon_url and params are optional and
                            // become null.
                            String iconUrl = dataJson.has("icon_url") ? dataJson.getString("icon_url") : null;
                            String actionParams = dataJson.has("params") ? dataJson.getString("params") : null;
                            ItemType actionType = null;
                            // valueOf throws for names that are not ItemType constants; catching
                            // Throwable leaves actionType null in that case.
                            try {
                                actionType = ItemType.valueOf(dataJson.getString("action"));
                            } catch (Throwable e) {
                                // Unsupported action, reported below
                            }
                            if (actionType != null) {
                                intent = new Intent(this, ActionNotificationActivity.class);
                                intent.putExtra("action", actionType.name());
                                intent.putExtra("title", title);
                                intent.putExtra("description", description);
                                intent.putExtra("buttonLabel", buttonLabel);
                                intent.putExtra("iconUrl", iconUrl);
                                intent.putExtra("actionParams", actionParams);
                                startActivity(intent);
                                finish();
                                handled = true;
                            } else {
                                AppUtils.logError(new IllegalArgumentException("Notification action not supported: "
                                        + dataJson.getString("action")));
                            }
                        } catch (Throwable e1) {
                            AppUtils.logError("Unable to parse action notification data", e1);
                        }
                        break;
                    default:
                        // Unknown types are only logged; handled stays false.
                        Log.d(TAG, "Unknown notification type: " + type);
                        break;
                }
            }

            // Show chat room or main screen
            if (!handled) {
                // -1 means the intent data has no integer last segment. parseRoomId is called
                // again on the next line, which repeats the parse and the preference write before
                // the preference is cleared.
                int idCode = parseRoomId(getIntent());
                if (idCode != -1) {
                    int roomId = parseRoomId(getIntent());
                    Intent intentTwo = new Intent(this, ChatRoomActivity.class);
                    AppGlobals.setStringPref("roomIdCode", "");
                    intentTwo.putExtra("room_id", roomId);
                    startActivity(intentTwo);
                    finish();
                } else {
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Takes the text after the last "/" of the intent's data URI and parses it as an int, so data
     * ending in "/15" gives 15. It also stores that id as the "roomIdCode" preference. With no
     * data URI, getData() returns null, and the resulting exception is caught like a non-numeric
     * segment, giving -1. A trailing "-1" segment gives the same -1 as a failure.
     */
    public final int parseRoomId(Intent intent) {
        int rtnId = -1;
        try {
            String url = intent.getData().toString();
            int lastIndex = url.lastIndexOf("/");
            String code = url.substring(lastIndex + 1);
            int parsedId = Integer.parseInt(code);
            AppGlobals.setStringPref("roomIdCode", String.valueOf(parsedId));
            rtnId = parsedId;
        } catch (Exception e) {
            rtnId = -1;
        }
        return rtnId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super so the flag is in the bundle that onCreate reads back.
        outState.putBoolean("expectingResult", expectingResult);
        super.onSaveInstanceState(outState);
    }
}
