/*
 * Hosts PowerUpFragment under the tag "powerup" in the single-fragment layout, with a fixed title
 * and no arguments.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.ui.boost.PowerUpFragment;

public class PowerUpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);
        setTitle(R.string.powerup_title);

        // After recreation the fragment manager restores the fragment, so a new one is committed
        // only on a fresh start.
        if (savedInstanceState == null) {
            PowerUpFragment boostFragment = new PowerUpFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, boostFragment, "powerup")
                    .commit();

        }
    }
}
