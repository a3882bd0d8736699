/*
 * Shows the list of chat rooms with swipe-to-refresh. onCreateView binds the views and sets up the
 * list with its adapter, row dividers and this fragment as the click listener. onActivityCreated
 * then connects an activity-scoped ChatRoomsViewModel and observes its rooms and loading status.
 * Each onResume asks for the rooms again, and a swipe triggers a load with the refresh flag set.
 */
package app.chat.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.RoomListAdapter;
import app.viewmodel.ChatRoomsViewModel;

import dalvinex.anonymous.chat.R;

/**
 * Lists chat rooms. Views are bound in onCreateView, and onActivityCreated later reads
 * noRoomsText and roomsList, so those views must already exist when it runs.
 */
public class RoomsListFragment extends Fragment implements RoomListAdapter.RoomClickListener {

    public View createRoomButton;
    public RoomListAdapter adapter;
    public ChatRoomsViewModel viewModel;
    public TextView noRoomsText;
    public ProgressBar progressBar;
    public RecyclerView roomsList;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_rooms_list, container, false);

        roomsList = view.findViewById(R.id.rooms_list);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        noRoomsText = view.findViewById(R.id.no_rooms);
        progressBar = view.findViewById(R.id.progressBar);
        createRoomButton = view.findViewById(R.id.btn_create_room);

        // viewModel is still null at this point; the refresh listener checks for that before using
        // it.
        swipeRefresh.setOnRefreshListener(new RoomsRefreshListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(roomsList.getContext(), layoutManager.getOrientation());

        adapter = new RoomListAdapter(this);
        roomsList.setHasFixedSize(true);
        roomsList.setLayoutManager(layoutManager);
        roomsList.addItemDecoration(itemDecoration);
        roomsList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before onResume, so viewModel is already assigned here.
        viewModel.loadChatRooms(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Activity scope keeps the room list across view recreation and shares it with other
        // fragments of the same activity.
        viewModel = new ViewModelProvider(activity).get(ChatRoomsViewModel.class);

        noRoomsText.setVisibility(View.GONE);
        roomsList.setVisibility(View.VISIBLE);

        // Loading only when chatRooms is null makes that first load happen once per ViewModel; the
        // observe call below needs the field to be non-null afterwards.
        if (viewModel.chatRooms == null) {
            viewModel.loadChatRooms(false);
        }
        viewModel.chatRooms.observe(getViewLifecycleOwner(), new RoomListObserver(this));
        // Falls back to the repository's loading state when no status LiveData is set yet.
        if (viewModel.status == null) {
            viewModel.status = viewModel.repository.loadingState;
        }
        viewModel.status.observe(getViewLifecycleOwner(),
                new SelfieStateObserver2(this));

    }

    public static final int DEFAULT_INDEX = 0;
}
