/*
 * Hosts LikesFragment under its TAG in the single-fragment layout with a fixed title, and maps the
 * action bar's Home item to Back.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.selfie.likes.LikesFragment;

/**
 * A container for the likes fragment
 */
public class SelfieLikesActivity  extends AppCompatActivity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);

        // Set the Title
        setTitle(getString(R.string.selfie_likes_title));

        // Setup the fragment
        if (savedInstanceState == null) {
            // Created only on a fresh start. After recreation the fragment manager restores it
            // under the same tag.
            LikesFragment likesFragment = new LikesFragment();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, likesFragment, LikesFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home calls onBackPressed, so it closes this screen like Back instead of navigating to a
        // parent.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
