/*
 * Turns the launching intent's extras into arguments for one NotificationActionFragment shown in
 * the single-fragment layout, and uses the title extra as the screen title. The fragment is built
 * and committed only on a fresh start. After recreation, the instance restored by the fragment
 * manager is looked up instead, so it keeps the arguments from the first launch.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.NotificationActionFragment;
import app.model.ItemType;

/**
 * Shows a notification with an action
 */
public class ActionNotificationActivity extends AppCompatActivity {

    /**
     * Reassigned in every onCreate, either to a new instance or to the one restored in the
     * container.
     */
    public NotificationActionFragment actionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        String title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");
        String buttonLabel = getIntent().getStringExtra("buttonLabel");
        String iconUrl = getIntent().getStringExtra("iconUrl");
        // Enum valueOf throws when the extra is missing or is not an exact ItemType constant name,
        // so every launching intent must carry a valid "action" string; this runs on recreation
        // too.
        ItemType action = ItemType.valueOf(getIntent().getStringExtra("action"));
        String actionParams = getIntent().getStringExtra("actionParams");

        setTitle(title);

        if (savedInstanceState == null) {
            actionFragment = new NotificationActionFragment();

            // Build Arguments for the Fragment from the intent extras
            Bundle args = new Bundle();
            args.putString("action", action.name());
            args.putString("title", title);
            args.putString("description", description);
            args.putString("buttonLabel", buttonLabel);
            args.putString("iconUrl", iconUrl);
            args.putString("actionParams", actionParams);
            actionFragment.setArguments(args);

            // Put the fragment into the fragment container
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, actionFragment, "actionFragment")
                    .commit();
        } else {
            // No new arguments are applied here, so extras from the current intent do not reach
            // the restored fragment.
            actionFragment = (NotificationActionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

}
