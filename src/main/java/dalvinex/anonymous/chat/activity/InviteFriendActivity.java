/*
 * Hosts InviteFriendFragment in the single-fragment layout. It creates the fragment on a fresh
 * start and looks up the restored instance after recreation.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dalvinex.anonymous.chat.R;

import app.chat.ui2.InviteFriendFragment;

public class InviteFriendActivity extends AppCompatActivity {
    public InviteFriendFragment inviteFriendFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // Unlike setTitle, this dereferences the action bar directly, so the theme must provide
        // one.
        getSupportActionBar().setTitle(R.string.invite_friends_title);

        if (savedInstanceState == null) {
            inviteFriendFragment = new InviteFriendFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, inviteFriendFragment, "inviteFriend")
                    .commit();
        }
        else inviteFriendFragment = (InviteFriendFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
