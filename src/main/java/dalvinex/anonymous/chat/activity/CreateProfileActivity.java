/*
 * Passes the Profile parcel from the launching intent to a SubmitProfileFragment placed in the
 * layout's container.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.Profile;

import app.profile.setup.SubmitProfileFragment;

/**
 * Hosts the fragment that submits the profile passed in the intent
 */
public class CreateProfileActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);

        if (savedInstanceState == null) {
            // Without a "profile" extra, no fragment is added and the container stays empty. On
            // recreation the fragment manager restores the earlier fragment, so nothing is added
            // again.
            if (getIntent().hasExtra("profile")) {
                Profile profile = getIntent().getParcelableExtra("profile");
                Fragment createProfile = new SubmitProfileFragment();
                Bundle args = new Bundle();
                args.putParcelable("profile", profile);
                createProfile.setArguments(args);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, createProfile)
                        .commit();
            }
        }
    }
}
