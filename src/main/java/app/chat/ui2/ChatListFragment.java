/*
 * Shows the user's friend list. onCreateView builds the list and binds a FriendAdapter that
 * reports row events back here. onActivityCreated connects an activity-scoped FriendsViewModel and
 * observes its friends list and load status. onResume reloads friends unless a load is running and
 * refreshes the adapter's cached user. A selected user opens ConversationActivity after repository
 * work is cancelled.
 */
package app.chat.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.FriendAdapter;
import adapter.UserActionListener;

import app.chat.conversation.ViewState;
import app.util.AppUtils;
import app.util3.UserUtils;
import app.viewmodel.FriendsViewModel;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.messages.ConversationActivity;

public class ChatListFragment extends InHouseAdFragment implements UserActionListener {
    public final static int DEFAULT_VALUE = 0;
    public RecyclerView friendsList;
    public FriendsViewModel viewModel;
    public FriendAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyText;
    public ProgressBar loadingBar;



    public ChatListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_friends, container, false);
        refreshLayout = root.findViewById(R.id.swipe_refresh);
        emptyText = root.findViewById(R.id.no_users);
        friendsList = root.findViewById(R.id.users_list);
        loadingBar = root.findViewById(R.id.progressBar);
        View inviteButton = root.findViewById(R.id.btn_invite_friends);
        inviteButton.setOnClickListener(new InviteClickListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        friendsList.setHasFixedSize(true);
        // LinearLayoutManager is vertical by default, and the divider uses the same orientation so
        // lines fall between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        friendsList.setLayoutManager(layoutManager);
        friendsList.addItemDecoration(new DividerItemDecoration(friendsList.getContext(), layoutManager.getOrientation()));
        adapter = new FriendAdapter(this);
        friendsList.setAdapter(adapter);
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // viewModel stays null until onActivityCreated has found an activity, so nothing is
        // reloaded before that.
        if (viewModel != null) {
            // Falls back to the repository's state LiveData, as onActivityCreated does.
            if (viewModel.status == null) {
                viewModel.status = viewModel.repository.state;
            }
            // Skips the reload while a load is in progress, so resuming does not start a second
            // one.
            if (!ViewState.State.LOADING.equals(viewModel.status.getValue().state)) {
                viewModel.loadFriends(false);
            }
        }
        if (adapter != null) {
           // Re-reads the cached profile on each resume so the adapter works with the current one.
           adapter.currentUser = UserUtils.loadCachedProfile();
        }
    }


    @Override
    public void onAction(UserAction action, User user) {
        // A null action or user is ignored, and actions other than UNFRIEND and IMAGE fall through
        // the switch.
        if ((action != null) && (user != null)) {
            switch (action) {
                case UNFRIEND:
                    // Unfriending needs confirmation: the message names the user,
                    // NicknameClickListener carries that user and DismissDialogListener4 is a
                    // shared instance.
                    AppUtils.showAlertDialog(getContext(), ChatListFragment.this.getString(R.string.unfriend_confirmation_title),
                            ChatListFragment.this.getString(R.string.unfriend_confirmation_message, user.getNickname()),
                            new NicknameClickListener(this, user),
                            DismissDialogListener4.INSTANCE);
                    break;
                case IMAGE:
                    AppUtils.showAvatarPickerForUser(getContext(), getParentFragmentManager(), user);
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Scoped to the activity, so other fragments of the same activity get this same
            // FriendsViewModel.
            viewModel = new ViewModelProvider(getActivity()).get(FriendsViewModel.class);
            emptyText.setVisibility(View.GONE);
            friendsList.setVisibility(View.VISIBLE);
            // loadFriends runs first when friends is null, because the next step observes
            // viewModel.friends.
            if (viewModel.friends == null) {
                viewModel.loadFriends(false);
            }
            // Both observers use the view lifecycle, so they stop when the view is destroyed and
            // are added again on the next onActivityCreated.
            viewModel.friends.observe(getViewLifecycleOwner(), new ItemListObserver(this));
            if (viewModel.status == null) {
                viewModel.status = viewModel.repository.state;
            }
            viewModel.status.observe(getViewLifecycleOwner(), new ChatStateObserver(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onUserSelected(User user) {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        // The nickname travels under the "user_phone" extra key.
        intent.putExtra("user_phone", user.getNickname());
        // Pending repository work is cancelled before the conversation opens.
        viewModel.repository.cancelAll();
        startActivity(intent);
    }

}
