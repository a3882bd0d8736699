/*
 * Hands a UsersFilter and a selfies flag from the launching intent to a PanelHostFragment. On
 * Back, the activity asks that fragment to finish with its filter before the default handling
 * runs.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.UsersFilter;

import app.chat.ui2.PanelHostFragment;

/**
 * Lets the user filter the users list
 */
public class FilterUsersActivity extends AppCompatActivity {
    public PanelHostFragment filterFragment;
    /**
     * Taken from the "filter" extra, or a new UsersFilter when the extra is absent.
     */
    public UsersFilter filter;
    /**
     * Taken from the "selfies" extra, and false when that extra is absent.
     */
    public boolean selfies;

    @Override
    public void onBackPressed() {
        // finishWithFilter runs before the default back handling. If filterFragment
        // is null, only the default handling runs.
        if (filterFragment != null) filterFragment.finishWithFilter();
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_users);

        setTitle(R.string.filter_activity_title);

        if (getIntent().hasExtra("filter")) filter = getIntent().getParcelableExtra("filter");
        else filter = new UsersFilter();

        if (getIntent().hasExtra("selfies")) {
            selfies = getIntent().getBooleanExtra("selfies", false);
        }
        else selfies = false;

        // Only a fresh start builds the fragment. After recreation the restored fragment is looked
        // up by container id, so onBackPressed can still reach it, and it keeps the arguments it
        // was created with.
        if (savedInstanceState == null) {
            filterFragment = new PanelHostFragment();
            Bundle args = new Bundle();
            args.putParcelable("filter", filter);
            args.putBoolean("selfies", selfies);
            filterFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, filterFragment)
                    .commit();
        } else {
            filterFragment = (PanelHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

}
