package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import d.b.c.i_2;
import d.p.b.b0;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.ProfileFragment;

/**
 * Activity showing the user profile
 */
public class UserProfileActivity extends i_2 {
    public ProfileFragment profileFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);

        // The fragment is added only on first creation. After recreation profileFragment is never
        // assigned and stays null.
        if (savedInstanceState == null) {
            profileFragment = new ProfileFragment();
            b0 fragmentManager = r0();
            d.p.b.a fragmentTransaction = new d.p.b.a(fragmentManager);
            fragmentTransaction.j(R.id.fragment_container, profileFragment, null);
            fragmentTransaction.f();
        }
    }
}
