/*
 * Connects the users screen to an AvailableUsersViewModel scoped to the activity. onCreateView
 * builds the views, onActivityCreated, which needs those views, gets the view model and attaches
 * observers for the list, load state and top panel, and onResume reloads users and may show the
 * intro dialog. skipReload links the conversation-opening actions to onResume. Filter changes
 * return from FilterUsersActivity under request code 1 and are kept on the view model and, as
 * JSON, in the "users_filter" preference.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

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
 * The list reloads in onResume unless a reload is already running.
 */
public class UsersFragment extends Fragment implements UserActionListener {
  /**
   * Shared with the activity through ViewModelProvider; null until onActivityCreated, which is why
   * onResume checks it.
   */
  public AvailableUsersViewModel viewModel;
  public RecyclerView recyclerView;
  public TextView emptyView;
  public ProgressBar progressBar;
  public SwipeRefreshLayout swipeRefresh;
  public UserListAdapter adapter;
  /**
   * Set when a conversation is opened, so the next onResume skips one reload. onResume clears it again.
   */
  public boolean skipReload = false;
  /**
   * Read once in onCreate from the "top_users_enabled" preference and passed to each
   * loadAvailableUsers call made here.
   */
  public boolean topUsersEnabled = false;
  public User currentUser;
  public TopPanelFragment infoFragment;
  /**
   * Keeps currentUser, and the adapter's copy of it, in step with the cached profile when the
   * "profile_json" preference changes. The key is compared ignoring case. Registered in onStart and
   * unregistered in onStop.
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
  public View onCreateView(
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
    // Lets the RecyclerView skip measuring itself again when items change.
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
    recyclerView.addItemDecoration(dividerItemDecoration);
    // The adapter gets this fragment, which implements UserActionListener; onAction and
    // onUserSelected below are its callbacks.
    adapter = new UserListAdapter(this);
    recyclerView.setAdapter(adapter);
    return view;
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // The click handler goes on the item's action view, because clicks on a custom action view do
    // not reach onOptionsItemSelected.
    menu.findItem(R.id.menu_filter)
        .getActionView()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                Intent onClick =
                    new Intent(UsersFragment.this.getActivity(), FilterUsersActivity.class);
                // The current filter, if any, is passed so the filter screen opens with it;
                // request code 1 matches the check in onActivityResult.
                UsersFilter filter = UsersFragment.this.viewModel.filter;
                if (filter != null) {
                  onClick.putExtra("filter", filter);
                }

                UsersFragment.this.startActivityForResult(onClick, 1);
              }
            });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-read on every resume, so profile changes made while stopped, when prefListener is
    // unregistered, are picked up.
    currentUser = UserUtils.loadCachedProfile();
    if (!skipReload) {
      if (viewModel != null) {
        if (viewModel.state == null) {
          viewModel.state = viewModel.repository.state;
        }
        // Reload only when no load is already running.
        if (!ViewState.State.LOADING.equals(viewModel.state.getValue().state)) {
          viewModel.loadAvailableUsers(topUsersEnabled, false);
        }
      }
    } else {
      skipReload = false;
    }
    if (adapter != null) adapter.currentUser = currentUser;
    // The intro dialog is decided at most once: -1000 is the default when no karma is stored, so
    // the decision waits for a stored value, and the flag is then set whether or not the dialog
    // shows. Example: karma 40 shows the dialog; karma 60 only sets the flag, so it never appears
    // later even if karma drops below 55.
    boolean shownIntro = AppGlobals.getBooleanPref("shown_intro_dialog");
    int kharma = AppGlobals.getPrefs().getInt("current_user_karma", -1000);
    if (!shownIntro && kharma != -1000) {
      AppGlobals.setBooleanPref("shown_intro_dialog", true);
      if (kharma < 55) {
        Context context = getContext();
        if (context != null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          builder.setMessage(R.string.intro_dialog_message);
          builder.setPositiveButton(R.string.ok, null);
          builder.setNegativeButton(R.string.btn_rules, new ConfirmRestartListener(context));
          builder.show();
        }
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    AppGlobals.getPrefs()
        .registerOnSharedPreferenceChangeListener(prefListener);
  }

  @Override
  public void onStop() {
    super.onStop();
    AppGlobals.getPrefs()
        .unregisterOnSharedPreferenceChangeListener(prefListener);
  }

  @Override
  public void onAction(UserActionListener.UserAction action, User user) {
    // IMAGE opens the avatar picker for the user; GAME needs an AvailableUser, whose game id is
    // sent so the conversation replays the last game. Other users and actions are ignored.
    if (UserActionListener.UserAction.IMAGE.equals(action)) {
      AppUtils.showAvatarPickerForUser(getContext(), getParentFragmentManager(), user);
    } else if (UserActionListener.UserAction.GAME.equals(action)) {
      if (!(user instanceof AvailableUser)) return;
      AvailableUser availableUser = (AvailableUser) user;
      // As in onUserSelected, the return from the conversation skips one reload, and repository
      // work is cancelled before the activity starts.
      UsersFragment.this.skipReload = true;
      Intent onUserClick =
          new Intent(UsersFragment.this.getActivity(), ConversationActivity.class);
      onUserClick.putExtra("user_phone", availableUser.getNickname());
      onUserClick.putExtra("play_last_game", true);
      onUserClick.putExtra("last_game_id", availableUser.getGameId());
      UsersFragment.this.viewModel.repository.cancelAll();
      UsersFragment.this.startActivity(onUserClick);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FragmentActivity activity = this.getActivity();
    this.viewModel =
        new ViewModelProvider(activity).get(AvailableUsersViewModel.class);
    // The list starts visible; UsersChangedObserver switches to the empty view once an empty list
    // arrives.
    this.emptyView.setVisibility(View.GONE);
    this.recyclerView.setVisibility(View.VISIBLE);
    // Users load only when the view model has no list yet, so an existing view model's data is
    // reused; loadAvailableUsers must leave availableUsers set, since it is observed next.
    if (this.viewModel.availableUsers == null) {
      this.viewModel.loadAvailableUsers(topUsersEnabled, false);
    }
    // Observing with the view lifecycle owner stops the observers when the view is destroyed, so a
    // recreated view does not get duplicate observers.
    this.viewModel
        .availableUsers
        .observe(
            this.getViewLifecycleOwner(),
            new UsersChangedObserver(this));
    if (this.viewModel.state == null) {
      this.viewModel.state = this.viewModel.repository.state;
    }
    this.viewModel
        .state
        .observe(
            this.getViewLifecycleOwner(),
            new LoadStateObserver(this));
    this.viewModel
        .repository
        .topPanel
        .observe(
            this.getViewLifecycleOwner(),
            new TopPanelObserver(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 1 is handled here. A cancelled or extra-less result keeps the old filter.
    // No reload starts here; the onResume that follows the return does that unless a load is
    // running.
    if (requestCode == 1) {
      if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("filter")) {
        this.viewModel.filter = (UsersFilter) data.getParcelableExtra("filter");
        AppGlobals.setStringPref(
            "users_filter",
            (new Gson()).toJson(this.viewModel.filter));
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onPrepareOptionsMenu is never called for this fragment.
    this.setHasOptionsMenu(true);
    this.currentUser = UserUtils.loadCachedProfile();
    this.topUsersEnabled =
        AppGlobals.getBooleanPref("top_users_enabled");
    this.infoFragment =
        (TopPanelFragment) this.getChildFragmentManager()
            .findFragmentById(R.id.item_info_container);
    // The child fragment manager restores the top panel after recreation, so a new one is added
    // only when the lookup finds none, avoiding a second copy.
    if (this.infoFragment == null) {
      this.infoFragment = new TopPanelFragment();
      FragmentManager supportFragmentManager = this.getChildFragmentManager();
      FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
      fragmentTransaction.add(R.id.item_info_container, infoFragment, null);
      fragmentTransaction.commit();
    }
  }

  @Override
  public void onUserSelected(User user) {
    skipReload = true;
    Intent onUserClick =
        new Intent(UsersFragment.this.getActivity(), ConversationActivity.class);
    onUserClick.putExtra("user_phone", user.getNickname());
    // from_boost is true unless the user's boost equals ContactMode.off; a user with boost off
    // sends false.
    onUserClick.putExtra(
        "from_boost", !ContactMode.off.equals(user.getBoost()));
    viewModel.repository.cancelAll();
    startActivity(onUserClick);
  }
}
