/*
 * Lists blocked users in a divided vertical list backed by a BlockedUsersViewModel that is shared
 * at activity scope. onCreate gets the view model, starts a first sync when it has no blocked-user
 * data yet, and attaches ListVisibilityObserver and ProgressVisibilityObserver to its data and
 * load status. onViewCreated builds the list and looks up the progress and empty views. onResume
 * starts another sync unless one is already loading.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BlockedUsersAdapter;
import app.chat.conversation.ViewState;
import app.viewmodel.BlockedUsersViewModel;
import dalvinex.anonymous.chat.R;

public class BlacklistFragment extends Fragment implements BlockedUsersAdapter.BlockedUserListener {
    public BlockedUsersViewModel viewModel;
    public BlockedUsersAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public BlacklistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blacklist, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.blacklist_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        // The fragment is passed as the adapter's BlockedUserListener, so row actions call back
        // into it.
        adapter = new BlockedUsersAdapter(this);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.no_data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title set below needs a host that is an AppCompatActivity, because the activity is
        // cast to one before its support action bar is read.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Blacklist");
    }



    @Override
    public void onResume() {
        super.onResume();
        if(viewModel != null) {
            // Right after the sync that onCreate started, a status still at LOADING makes this
            // skip a duplicate request.
            ViewState viewState = (ViewState) viewModel.getStatus().getValue();
            // Only start a new sync when one is not already running
            if (viewState == null || !ViewState.State.LOADING.equals(viewState.state)) {
                viewModel.syncBlockedUsers();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Scoping the view model to the activity lets it, and any list it has loaded, outlive this
        // fragment within the same activity.
        viewModel = new ViewModelProvider(activity).get(BlockedUsersViewModel.class);
        // The observe call below dereferences blockedUsers, so this sync has to run first while
        // the field is still null.
        if (viewModel.blockedUsers == null) {
            viewModel.syncBlockedUsers();
        }
        // Both observers are tied to the fragment lifecycle, so they stop getting updates once the
        // fragment is destroyed.
        viewModel.blockedUsers.observe(this, new ListVisibilityObserver(this));
        viewModel.getStatus().observe(this, new ProgressVisibilityObserver(this));
    }


}
