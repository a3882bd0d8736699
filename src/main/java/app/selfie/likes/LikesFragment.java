/*
 * Shows a pull-to-refresh list of selfie likes and decides what tapping a listed user does. Data
 * comes from a SelfieLikesViewModel shared at activity scope. LikesListObserver pushes its list
 * into the adapter, LikesStateObserver turns its status into progress and alerts, and
 * LikesRefreshListener reloads it. The cached profile in user is read again in onCreateView, in
 * onResume and whenever the "profile_json" preference changes, and is handed to the adapter as
 * currentUser. Premium users open a conversation with the tapped user; others get a dialog
 * offering PowerUp.
 */
package app.selfie.likes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.messages.ConversationActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;

import adapter.SelfieLikeAdapter;
import adapter.UserActionListener;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.util.AppUtils;
import app.util3.ProfileFetchCallback;
import app.util3.UserUtils;
import app.viewmodel.SelfieLikesViewModel;

public class LikesFragment extends Fragment implements UserActionListener {

    public static final String TAG = LikesFragment.class.getSimpleName();
    public SelfieLikesViewModel viewModel;
    public SelfieLikeAdapter adapter;
    public User user;
    public SwipeRefreshLayout swipeRefresh;
    public TextView noLikesText;
    public RecyclerView likesList;
    public ProgressBar progressBar;

    /**
     * Active only between onStart and onStop. Calling equalsIgnoreCase on the literal means a null
     * key simply fails the match. On a match, the profile is reloaded and the adapter fully
     * rebound.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("profile_json".equalsIgnoreCase(key)) {
                user = UserUtils.loadCachedProfile();
                if (adapter != null) {
                    adapter.currentUser = user;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selfie_likes, container, false);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        noLikesText = view.findViewById(R.id.no_likes);
        likesList = view.findViewById(R.id.likes_list);
        progressBar = view.findViewById(R.id.progressBar);

        // Loaded before the adapter is built, so the adapter's first bind already has currentUser.
        user = UserUtils.loadCachedProfile();

        swipeRefresh.setOnRefreshListener(new LikesRefreshListener(this));

        // Fixed size lets RecyclerView skip re-measuring itself when only the item contents
        // change.
        likesList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        likesList.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(likesList.getContext(), linearLayoutManager.getOrientation());
        likesList.addItemDecoration(dividerItemDecoration);

        adapter = new SelfieLikeAdapter(this);
        adapter.currentUser = user;
        likesList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume and pushed into the adapter with a full rebind, so rows
        // reflect the latest cached profile.
        user = UserUtils.loadCachedProfile();
        if (adapter != null) {
            adapter.currentUser = user;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregistration in onStop, so the listener never outlives
        // the started period.
        AppGlobals.getPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        // credentials is used without a null check, so CredentialsManager must already hold
        // credentials when the fragment starts.
        AppUtils.getApiService().getProfile(credentials.userId, credentials.password).enqueue(new ProfileFetchCallback(null));
    }

    @Override
    public void onStop() {
        AppGlobals.getPrefs().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onStop();
    }

    @Override
    public void onAction(UserActionListener.UserAction action, User user) {
        // A null action or user is ignored. Only the action whose ordinal is 1 is handled, by
        // opening the avatar picker for that user; other actions do nothing.
        if (action == null || user == null) {
            return;
        }
        if (action.ordinal() == 1) {
            AppUtils.showAvatarPickerForUser(getContext(), getParentFragmentManager(), user);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When detached, nothing is wired and viewModel stays null; LikesRefreshListener checks
        // for that.
        if (getActivity() == null) {
            return;
        }
        viewModel = new ViewModelProvider(getActivity()).get(SelfieLikesViewModel.class);

        // Starts with the list shown and the empty text hidden, until LikesListObserver decides
        // from the first list it receives.
        noLikesText.setVisibility(View.GONE);
        likesList.setVisibility(View.VISIBLE);

        // Loads only when the view model has no LiveData yet, so a recreated view reuses the
        // existing list without refetching. loadSelfieLikes must leave selfieLikes set, because it
        // is observed right after.
        if (viewModel.selfieLikes == null) {
            viewModel.loadSelfieLikes(false);
        }
        viewModel.selfieLikes.observe(getViewLifecycleOwner(), new LikesListObserver(this));
        // Like selfieLikes, status is taken from the repository only once, so later views observe
        // the same LiveData.
        if (viewModel.status == null) {
            viewModel.status = viewModel.selfieLikeRepository.status;
        }
        viewModel.status.observe(getViewLifecycleOwner(), new LikesStateObserver(this));
    }

    @Override
    public void onUserSelected(User user) {
        Intent intent;
        // Premium is judged on the field this.user, the cached profile. The parameter named user,
        // which shadows the field, is only the tapped row.
        if (UserUtils.isPremiumUser(this.user)) {
            intent = new Intent(getActivity(), ConversationActivity.class);
            // The tapped user's nickname travels as the "user_phone" extra. The repository is
            // pending calls are cancelled before leaving the screen.
            intent.putExtra("user_phone", user.getNickname());
            viewModel.selfieLikeRepository.cancelAll();
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.selfie_likes_title);
            builder.setMessage(R.string.selfie_likes_dialog_message);
            builder.setPositiveButton(android.R.string.ok, DismissClickListener.INSTANCE);
            PowerUpClickListener powerUpListener = new PowerUpClickListener(this);
            // The neutral button opens PowerUpActivity through PowerUpClickListener; OK uses the
            // shared dismissing listener.
            builder.setNeutralButton("PowerUp", powerUpListener);
            builder.show();
        }
    }
}
