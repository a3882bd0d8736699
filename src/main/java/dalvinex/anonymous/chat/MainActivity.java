/*
 * Hosts the main screen: a toolbar, a navigation drawer whose items either swap fragments in the
 * central container or start other activities, and a drawer header showing the cached user
 * profile. onCreate builds the views, picks the first screen from an optional "navigationId" extra
 * and queues two perk requests. onNewIntent repeats the navigation and update checks when the
 * activity is reused. When the "roomIdCode" preference is set, the chat-room list from the
 * database is observed and each list is handed to RoomOpener with an intent for ChatRoomActivity.
 * A back press closes the drawer, defers to a ready fragment, finishes the activity or returns to
 * Home.
 */
package dalvinex.anonymous.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.navigation.NavigationView;

import dalvinex.anonymous.chat.activity.ChatRoomActivity;
import dalvinex.anonymous.chat.activity.InviteFriendActivity;
import dalvinex.anonymous.chat.activity.UpdateAppActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ChatRoom;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.fragments.BuyCredits;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.chat.ui.DrawerProfileListener;
import app.chat.ui.RoomOpener;
import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.ui.NetworkActivity;
import app.chat.ui2.BlacklistFragment;
import app.chat.ui2.FeedbackFragment;
import app.chat.ui2.HomeFragment;
import app.chat.ui2.NewsletterFragment;
import app.chat.ui2.PrivacyPolicyFragment;
import app.chat.ui2.ReadyCheck;
import app.chat.ui2.RefundPolicyFragment;
import app.chat.ui2.TermsFragment;
import app.network.BoostPerksCallback;
import app.network.PowerUpPerksCallback;
import app.util3.UserUtils;
import app.chat.conversation.ChatRoomViewModel;
import app.util.AppUtils;

import java.util.List;

public class MainActivity extends NetworkActivity
    implements NavigationView.OnNavigationItemSelectedListener {

  public NavigationView navigationView;
  /**
   * This is set only when the "roomIdCode" preference is non-empty at creation; otherwise it stays
   * null and nothing is observed.
   */
  public LiveData < List < ChatRoom > > chatRoomsLiveData = null;

  public Observer<List<ChatRoom>> chatRoomsObserver = new RoomListObserver();

  public class RoomListObserver implements Observer<List<ChatRoom>> {
    public final MainActivity activity = MainActivity.this;

    @Override
    public void onChanged(List<ChatRoom> chatRoomList) {
      // The preference is read again on each change, so clearing it stops room opening even though
      // the observer stays registered.
      if (!AppGlobals.getStringPref("roomIdCode").equals("")) {
        String roomIdCode = AppGlobals.getStringPref("roomIdCode");
        try {
          // A value that is not an integer throws NumberFormatException. The catch below only logs
          // it, and it logs exceptions from the room walk the same way.
          int roomIdCodefinal = Integer.parseInt(roomIdCode);
          Intent i = new Intent(MainActivity.this, ChatRoomActivity.class);
          chatRoomList.forEach(new RoomOpener(this, roomIdCodefinal, i));
        } catch (Exception e) {
          Log.e("TAG", "onChanged: error" + e);
        }
      }
    }
  }

  /**
   * Fragments are keyed by their simple class name. popBackStackImmediate with flags 0 returns to
   * an existing entry of that name and reports true, and then nothing new is shown. Otherwise the
   * given fragment replaces the one in the container.
   */
  public void showFragment (Fragment fragment) {
    String backStateName = fragment.getClass().getSimpleName();
    FragmentManager fm = getSupportFragmentManager();
    if (!fm.popBackStackImmediate(backStateName, 0)) { //fragment not in back stack, create it.
      FragmentTransaction ft = fm.beginTransaction();
      Log.i("TAG", "backstackname " + backStateName);
      ft.replace(R.id.fragment_container, fragment, backStateName);
      // Only Home transactions are recorded, under "HomeFragment", which equals its simple class
      // name. So Home is the only screen the pop above can find, and other screens are replaced
      // without a back-stack entry.
      if (fragment instanceof HomeFragment) {
        ft.addToBackStack("HomeFragment");
      }
      ft.commit();
    }
  }

  /**
   * The id must be in the drawer menu, because the found item is used without a null check. This
   * lets onCreate, onNewIntent and onBackPressed show a screen and keep the checked item in step.
   */
  public void selectNavigationItem(int navigation_item_id) {
    onNavigationItemSelected(this.navigationView.getMenu().findItem(navigation_item_id));
  }



  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    // The item is checked even when it starts an activity or signs out, so the highlight can
    // differ from the visible fragment.
    this.navigationView.setCheckedItem(id);
    if (id == R.id.nav_home) {
      showFragment(new HomeFragment());
    } else if (id == R.id.nav_buy_credit) {
      startActivity(new Intent(getApplicationContext(), BuyCredits.class));
    } else if (id == R.id.nav_privacy_policy) {
      showFragment(new PrivacyPolicyFragment());
    } else if(id == R.id.nav_feedback) {
      showFragment(new FeedbackFragment());

    } else if (id == R.id.nav_term_of_use) {
      showFragment(new TermsFragment());
    } else if (id == R.id.nav_blacklist) {
      showFragment(new BlacklistFragment());
    } else if (id == R.id.nav_newsletter) {
      showFragment(new NewsletterFragment());
    } else if (id == R.id.nav_sign_out) {
      CredentialsManager.getInstance().signOut(this, false);
    } else if (id == R.id.nav_refund_policy) {
      showFragment(new RefundPolicyFragment());
    } else if(id == R.id.nav_invite_friends){
      startActivity(new Intent(this, InviteFriendActivity.class));
    }

    // Every branch, including an unmatched id, ends by closing the drawer, and returning true
    // keeps the item shown as selected.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

  public final void handleUpdateAction() {
    // The constant comes first, so a missing "action" extra (null) does nothing.
    if ("update".equals(getIntent().getStringExtra("action"))) {
      startActivity(new Intent(this, UpdateAppActivity.class));
    }
  }

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

      // A fragment that implements ReadyCheck and reports ready consumes the back press entirely.
      if (fragment instanceof ReadyCheck && ((ReadyCheck) fragment).isReady()) {
        // Do nothing.
      } else {
        Log.i("TAG", "Else part");
        // When the static HomeFragment.resumed flag is set, back finishes the activity; otherwise
        // it navigates to Home.
        if (HomeFragment.resumed) {
          finish();
        } else {
          Log.i("TAG", "Message else");
          Log.i("TAG", " count " + getSupportFragmentManager().getBackStackEntryCount());
          // Home is selected, which pops back to its entry, or shows Home when the screen was
          // opened first and the back stack is empty.
          selectNavigationItem(R.id.nav_home);
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent i = getIntent();
    initScreen();
    if (!AppGlobals.getStringPref("roomIdCode").equals("")) {
      ChatRoomViewModel chatRoomViewModel = new ChatRoomViewModel();
      chatRoomsLiveData = AnonymousChatDataBase.getInstance().chatRoomDao().getAllChatRooms();
      // This activity is the lifecycle owner, so the observer gets room lists only while the
      // activity is started and is removed when it is destroyed.
      chatRoomsLiveData.observe(MainActivity.this, chatRoomsObserver);
      chatRoomViewModel.loadRooms();
    }
    setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.toolbar);
    getDelegate().setSupportActionBar(toolbar);
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.syncState();
    // navigationView must be assigned before any selectNavigationItem call below, because that
    // method reads it.
    navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);
    View header = navigationView.getHeaderView(0);
    header.findViewById(R.id.nav_btn_edit_profile).setOnClickListener(new DrawerProfileListener(this));
    // A fragment is already present when super.onCreate restores saved state, so the first screen
    // is chosen only on a fresh start.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {

      if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("navigationId")) {
        selectNavigationItem(getIntent().getIntExtra("navigationId", R.id.nav_home));
      } else {
        // Initial screen of our app
        selectNavigationItem(R.id.nav_home);
      }
    }

    handleUpdateAction();
    // Both perk requests are queued with the stored user id and password, and their callbacks
    // handle the responses.
    Credentials credentials1 = CredentialsManager.getInstance().getCredentials();
    AppUtils.getApiService().getBoostPerks(credentials1.userId, credentials1.password)
            .enqueue(new BoostPerksCallback());

    Credentials credentials2 = CredentialsManager.getInstance().getCredentials();
    AppUtils.getApiService().getPowerUpPerks(credentials2.userId, credentials2.password)
            .enqueue(new PowerUpPerksCallback());
  }

  @Override
  public void onConnected() {
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent and handleUpdateAction see the new extras instead of those that
    // first created the activity.
    setIntent(intent);
    // Unlike onCreate, a new intent without "navigationId" leaves the current screen as it is.
    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("navigationId")) {
      selectNavigationItem(getIntent().getIntExtra("navigationId", R.id.nav_home));
    }
    initScreen();
    handleUpdateAction();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The header is refreshed on every resume; with no cached profile it is left unchanged.
    View header = navigationView.getHeaderView(0);
    User user1 = UserUtils.loadCachedProfile();
    if (user1 != null) {
      ImageView profileImage = header.findViewById(R.id.nav_user_image);
      // When the profile has no avatar URL, a resource id of -1 from getAvatarResId means the
      // image is loaded from UserUtils.getAvatarUrl. Any other id is set directly as a drawable.
      if (TextUtils.isEmpty(user1.getAvatarUrl())) {
        if (UserUtils.getAvatarResId(user1) == -1)
          AppUtils.getRequestManager(profileImage)
                  .load(UserUtils.getAvatarUrl(user1))
                  .into(profileImage);
        else
          profileImage.setImageResource(UserUtils.getAvatarResId(user1));
      } else {
        AppUtils.getRequestManager(profileImage)
                .load(user1.getAvatarUrl())
                .into(profileImage);
      }
      TextView nickname = header.findViewById(R.id.nav_user_nickname);
      nickname.setText(user1.getNickname());
      String subtitle = UserUtils.buildSubtitle(user1, true);
      TextView details = header.findViewById(R.id.nav_user_details);
      details.setText(subtitle);
    }
  }

  /**
   * Empty, so its calls from onCreate and onNewIntent have no effect.
   */
  public final void initScreen() {
  }
}
