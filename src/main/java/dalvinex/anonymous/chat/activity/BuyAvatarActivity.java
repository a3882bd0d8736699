/*
 * Hosts BuyAvatarFragment behind an action bar with Up enabled, and relays activity results it
 * receives to that fragment's handler.
 */
package dalvinex.anonymous.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.BuyAvatarFragment;

public class BuyAvatarActivity extends AppCompatActivity {
    
    /**
     * Assigned only when onCreate runs without saved state; nothing reassigns it after recreation,
     * so it is null then.
     */
    public BuyAvatarFragment buyAvatarFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after the default handling; when the field is null, the result goes no further.
        if (buyAvatarFragment != null) buyAvatarFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_avatar);

        // Themes without an action bar make this null, and the Up and title settings are then
        // skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.buy_avatar_title);
        }

        if (savedInstanceState == null) {
            buyAvatarFragment = new BuyAvatarFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, buyAvatarFragment)
                    .commit();
        }
    }

}
