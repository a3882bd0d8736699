/*
 * Hosts a profile fragment in the layout's fragment container. The fragment is added only on first
 * creation; after recreation the fragment manager restores it, and the profileFragment field is
 * left null.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.ProfileFragment;

/**
 * Activity showing the user profile
 */
public class UserProfileActivity extends AppCompatActivity {
    public ProfileFragment profileFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);

        if (savedInstanceState == null) {
            profileFragment = new ProfileFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in the container before adding this one.
            fragmentTransaction.replace(R.id.fragment_container, profileFragment, null);
            fragmentTransaction.commit();
        }
    }
}
