/*
 * Hosts BoostFragment in the single-fragment layout under a fixed title and gives it no arguments.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.ui.boost.BoostFragment;

/**
 * A Container for the Boost menu fragment
 */
public class BoostActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);
        setTitle(R.string.boost_title);

        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // replacing it would discard its restored state.
        if (savedInstanceState == null) {
            BoostFragment boostFragment = new BoostFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, boostFragment, "boost")
                    .commit();

        }
    }
}
