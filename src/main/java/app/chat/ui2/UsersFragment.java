package app.chat.ui2;

import adapter.UserActionListener;
import adapter.UserListAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.conversation.ViewState;
import app.model.ContactMode;
import app.util.AppUtils;
import app.util3.ConfirmRestartListener;
import app.util3.UserUtils;
import app.viewmodel.AvailableUsersViewModel;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.FilterUsersActivity;
import dalvinex.anonymous.chat.db.AvailableUser;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.UsersFilter;

/**
 * Lists available users and opens conversations, the filter screen and a one-time intro dialog.
 * The list reloads in Q0 unless a reload is already running.
 */
public class UsersFragment extends Fragment implements UserActionListener {
  public AvailableUsersViewModel viewModel;
  public RecyclerView recyclerView;
  public TextView emptyView;
  public ProgressBar progressBar;
  public SwipeRefreshLayout swipeRefresh;
  public UserListAdapter adapter;
  /**
   * Set when a conversation is opened, so the next Q0 skips one reload. Q0 clears it again.
   */
  public boolean skipReload = false;
  public boolean topUsersEnabled = false;
  public User currentUser;
  public TopPanelFragment infoFragment;
  /**
   * Keeps currentUser, and the adapter's copy of it, in step with the cached profile when the
   * "profile_json" preference changes. The key is compared ignoring case. Registered in S0 and
   * unregistered in T0.
   */
  public SharedPreferences.OnSharedPreferenceChangeListener prefListener =
      new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
          if ("profile_json".equalsIgnoreCase(key)) {
            currentUser = UserUtils.loadCachedProfile();
            if (adapter != null) adapter.currentUser = currentUser;
          }
        }
      };

  @Override
  public View A0(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_users, container, false);
    swipeRefresh = view.findViewById(R.id.swipe_refresh);
    emptyView = view.findViewById(R.id.no_users);
    recyclerView = view.findViewById(R.id.users_list);
    progressBar = view.findViewById(R.id.progressBar);
    view.findViewById(R.id.btn_boost).setOnClickListener(new BoostClickListener(this));
    view.findViewById(R.id.btn_powerup).setOnClickListener(new PowerUpClickListener(this));
    view.findViewById(R.id.btn_settings).setOnClickListener(new BrowseClickListener(this));
    swipeRefresh.setOnRefreshListener(new ListRefreshListener(this));
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(G());
    recyclerView.setLayoutManager(layoutManager);
    d.w.b.p dividerItemDecoration =
        new d.w.b.p(recyclerView.getContext(), layoutManager.r);
    recyclerView.g(dividerItemDecoration);
    adapter = new UserListAdapter(this);
    recyclerView.setAdapter(adapter);
    return view;
  }

  @Override
  public void N0(Menu menu) {
    menu.findItem(R.id.menu_filter)
        .getActionView()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                Intent onClick =
                    new Intent(UsersFragment.this.D(), FilterUsersActivity.class);
                UsersFilter filter = UsersFragment.this.viewModel.filter;
                // Without a current filter, the activity gets no "filter" extra.
                if (filter != null) {
                  onClick.putExtra("filter", filter);
                }

                // Request code 1 is matched in r0 to take back the chosen filter.
                UsersFragment.this.r1(onClick, 1);
              }
            });
  }

  @Override
  public void Q0() {
    U = true;
    currentUser = UserUtils.loadCachedProfile();
    if (!skipReload) {
      if (viewModel != null) {
        // state falls back to the repository's state when unset, the same as in q0.
        if (viewModel.state == null) {
          viewModel.state = viewModel.repository.state;
        }
        // Reload only when no load is already running.
        if (!ViewState.State.LOADING.equals(viewModel.state.d().state)) {
          viewModel.loadAvailableUsers(topUsersEnabled, false);
        }
      }
    } else {
      // Exactly one reload is skipped after returning from a conversation.
      skipReload = false;
    }
    if (adapter != null) adapter.currentUser = currentUser;
    boolean shownIntro = AppGlobals.getBooleanPref("shown_intro_dialog");
    // -1000 means no karma is stored yet, so the intro decision waits until a real value exists.
    int kharma = AppGlobals.getPrefs().getInt("current_user_karma", -1000);
    if (!shownIntro && kharma != -1000) {
      // The flag is set before the karma check, so the intro is decided only once.
      AppGlobals.setBooleanPref("shown_intro_dialog", true);
      // For example, karma 54 shows the dialog once, while karma 55 marks it shown without showing
      // it.
      if (kharma < 55) {
        Context context = G();
        if (context != null) {
          d.b.c.f_2.a builder = new d.b.c.f_2.a(context);
          builder.b(R.string.intro_dialog_message);
          builder.e(R.string.ok, null);
          builder.c(R.string.btn_rules, new ConfirmRestartListener(context));
          builder.h();
        }
      }
    }
  }

  @Override
  public void S0() {
    U = true;
    AppGlobals.getPrefs()
        .registerOnSharedPreferenceChangeListener(prefListener);
  }

  @Override
  public void T0() {
    U = true;
    AppGlobals.getPrefs()
        .unregisterOnSharedPreferenceChangeListener(prefListener);
  }

  @Override
  public void onAction(UserActionListener.UserAction action, User user) {
    if (UserActionListener.UserAction.IMAGE.equals(action)) {
      AppUtils.showAvatarPickerForUser(G(), V(), user);
    } else if (UserActionListener.UserAction.GAME.equals(action)) {
      // GAME needs an AvailableUser. Any other user is ignored.
      if (!(user instanceof AvailableUser)) return;
      AvailableUser availableUser = (AvailableUser) user;
      // Same as onUserSelected: skip the reload on return and call repository.cancel() before
      // leaving.
      UsersFragment.this.skipReload = true;
      Intent onUserClick =
          new Intent(UsersFragment.this.D(), ConversationActivity.class);
      onUserClick.putExtra("user_phone", availableUser.getNickname());
      onUserClick.putExtra("play_last_game", true);
      onUserClick.putExtra("last_game_id", availableUser.getGameId());
      UsersFragment.this.viewModel.repository.cancel();
      UsersFragment.this.q1(onUserClick);
    }
  }

  @Override
  public void q0(Bundle savedInstanceState) {
    U = true;
    d.p.b.o_2 activity = this.D();
    this.viewModel =
        new d.s.e0(activity).a(AvailableUsersViewModel.class);
    this.emptyView.setVisibility(View.GONE);
    this.recyclerView.setVisibility(View.VISIBLE);
    // Loads only when the view model has no list yet.
    if (this.viewModel.availableUsers == null) {
      this.viewModel.loadAvailableUsers(topUsersEnabled, false);
    }
    this.viewModel
        .availableUsers
        .f(
            this.k0(),
            new UsersChangedObserver(this));
    // state must be set before it is observed, so the repository's state is used as the fallback.
    if (this.viewModel.state == null) {
      this.viewModel.state = this.viewModel.repository.state;
    }
    this.viewModel
        .state
        .f(
            this.k0(),
            new LoadStateObserver(this));
    this.viewModel
        .repository
        .topPanelData
        .f(
            this.k0(),
            new TopPanelObserver(this));
  }

  @Override
  public void r0(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      // A cancelled result, or one without "filter", keeps the current filter.
      if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("filter")) {
        this.viewModel.filter = (UsersFilter) data.getParcelableExtra("filter");
        // Also persists the new filter under "users_filter".
        AppGlobals.setStringPref(
            "users_filter",
            (new e.d.e.k_2()).h(this.viewModel.filter));
      }
    } else {
      // Other request codes go to the superclass.
      super.r0(requestCode, resultCode, data);
    }
  }

  @Override
  public void w0(Bundle savedInstanceState) {
    super.w0(savedInstanceState);
    this.j1(true);
    this.currentUser = UserUtils.loadCachedProfile();
    this.topUsersEnabled =
        AppGlobals.getBooleanPref("top_users_enabled");
    this.infoFragment =
        (TopPanelFragment) this.F()
            .H(R.id.item_info_container);
    // Adds a TopPanelFragment only when the container holds none yet, so a second one is never
    // added.
    if (this.infoFragment == null) {
      this.infoFragment = new TopPanelFragment();
      d.p.b.b0 supportFragmentManager = this.F();
      d.p.b.a fragmentTransaction = new d.p.b.a(supportFragmentManager);
      fragmentTransaction.j(R.id.item_info_container, infoFragment, null);
      fragmentTransaction.f();
    }
  }

  @Override
  public void onUserSelected(User user) {
    skipReload = true;
    Intent onUserClick =
        new Intent(UsersFragment.this.D(), ConversationActivity.class);
    onUserClick.putExtra("user_phone", user.getNickname());
    onUserClick.putExtra(
        "from_boost", !ContactMode.off.equals(user.getBoost()));
    viewModel.repository.cancel();
    q1(onUserClick);
  }
}
