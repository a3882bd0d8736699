/*
 * Hosts LoadProfileFragment in its layout's container without arguments.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.profile.setup.LoadProfileFragment;

/**
 * Activity to fetch a user's profile.
 */
public class FetchProfileActivity extends AppCompatActivity {
    /**
     * Assigned only on a fresh start. After recreation it stays null while the fragment manager
     * restores the fragment itself.
     */
    public LoadProfileFragment fetchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_profile);

        if (savedInstanceState == null) {
            fetchFragment = new LoadProfileFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fetchFragment)
                    .commit();
        }
    }

}
