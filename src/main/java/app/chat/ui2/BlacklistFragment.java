package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BlockedUsersAdapter;
import app.chat.conversation.ViewState;
import app.viewmodel.BlockedUsersViewModel;
import d.b.c.i_2;
import d.p.b.o_2;
import d.s.e0;
import d.w.b.p;
import dalvinex.anonymous.chat.R;

/**
 * Lists the blocked users vertically and receives row actions as the adapter's
 * BlockedUserListener.
 */
public class BlacklistFragment extends Fragment implements BlockedUsersAdapter.BlockedUserListener {
    public BlockedUsersViewModel viewModel;
    public BlockedUsersAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public BlacklistFragment() {
    }

    @Override
    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blacklist, container, false);
    }


    /**
     * Wires the list, its adapter and the progress and empty views; both visibility observers
     * registered in w0 get this fragment.
     */
    @Override
    public void U0(View view, Bundle savedInstanceState) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(G());
        recyclerView = view.findViewById(R.id.blacklist_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.g(new p(G(), LinearLayoutManager.VERTICAL));
        adapter = new BlockedUsersAdapter(this);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.no_data);
    }

    @Override
    public void q0(Bundle savedInstanceState) {
        super.q0(savedInstanceState);
        ((i_2) D()).w0().w("Blacklist");
    }



    /**
     * Does nothing until w0 has created the view model.
     */
    @Override
    public void Q0() {
        super.Q0();
        if(viewModel != null) {
            ViewState viewState = (ViewState) viewModel.getStatus().d();
            // Only start a new sync when one is not already running
            if (viewState == null || !ViewState.State.LOADING.equals(viewState.state)) {
                viewModel.syncBlockedUsers();
            }
        }
    }

    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        o_2 activity = D();
        viewModel = new e0(activity).a(BlockedUsersViewModel.class);
        // A sync starts here only when no list exists yet. blockedUsers must be non-null after
        // this call, because the next line subscribes to it.
        if (viewModel.blockedUsers == null) {
            viewModel.syncBlockedUsers();
        }
        viewModel.blockedUsers.f(this, new ListVisibilityObserver(this));
        viewModel.getStatus().f(this, new ProgressVisibilityObserver(this));
    }


}
