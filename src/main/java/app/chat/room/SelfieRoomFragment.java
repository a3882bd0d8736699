/*
 * Shows a room's selfies in a two-column grid fed by an activity-scoped SelfiesViewModel, and
 * polls for new ones while resumed. onCreate reads the room id and refresh interval from arguments
 * and adds a ScrollToBottomFragment child once; onViewCreated wires the RecyclerView, adapter,
 * SelfiesObserver and ErrorStateObserver. refreshRunnable reloads and reposts itself on the main
 * thread, started in onResume and removed in onPause. Tapped selfies either resend an unsent
 * message or open the gallery with the full list, and a filter returned for request code 1 is
 * saved and triggers a reload.
 */
package app.chat.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.SelfieGalleryActivity;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.UsersFilter;

import adapter.MessageAdapter;
import app.chat.ui2.ScrollToBottomFragment;
import app.viewmodel.SelfiesViewModel;
import app.message.SelfieMessage;
import app.model.MessageStatus;
import app.util3.UserUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SelfieRoomFragment extends Fragment implements MessageAdapter.MessageClickListener {
    public final static int FILTER_REQUEST_CODE = 0;
    /**
     * Bound to the main looper, so every reload runs on the UI thread.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper());

    /**
     * Each run reloads with the refresh flag true, then reposts itself in finally, so polling
     * continues even if the load throws. A refreshTime of 0 or less becomes 3: with no
     * "refreshTime" argument the first run comes at once and later ones every 3000 ms.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (selfieViewModel != null) {
                    selfieViewModel.loadRoomImages(true);
                }
            } finally {
                if (refreshTime <= 0) {
                    refreshTime = 3;
                }
                refreshHandler.postDelayed(this, refreshTime * 1000);
            }
        }
    };

    /**
     * From the "room" argument; copied into the view model only when it has no messages yet, so an
     * existing model keeps its room.
     */
    public int roomId;
    /**
     * Seconds between polls, from the "refreshTime" argument; stays 0 when absent until
     * refreshRunnable raises it.
     */
    public int refreshTime;

    // Views
    public RecyclerView recyclerView;
    public View emptyView;
    public GridLayoutManager gridLayoutManager;

    // ViewModel
    public SelfiesViewModel selfieViewModel;

    // Adapter
    public MessageAdapter selfieAdapter;

    /**
     * Created empty in onCreate and handed whole to the gallery activity as "selfieMessages".
     */
    public ArrayList<SelfieMessage> selfieMessages;

    // data
    public User currentUser;

    // views
    public ProgressBar progressBar;
    /**
     * Set in onCreate: a new child on first creation, otherwise the one the child manager restored
     * under tag "scrollToBottom".
     */
    public ScrollToBottomFragment scrollToBottomFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_selfie_room, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending run so polling stops off-screen; onResume then posts a single new
        // chain.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // hook up click listener for filter since it can be clicked on
        // the icon itself
        View filter = menu.findItem(R.id.menu_filter).getActionView();
        filter.setOnClickListener(new FilterUsersClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first reload waits refreshTime seconds; with 0 it is posted with no delay.
        refreshHandler.postDelayed(refreshRunnable, refreshTime * 1000);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.room_messages);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.empty_view);

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        selfieAdapter = new MessageAdapter(this);
        recyclerView.setAdapter(selfieAdapter);
        // May be null if no child was found under its tag after recreation.
        if (scrollToBottomFragment != null) scrollToBottomFragment.attachToRecyclerView(recyclerView);

        // setup view model
        selfieViewModel = new ViewModelProvider(getActivity()).get(SelfiesViewModel.class);
        if (selfieViewModel.messages == null) {
            selfieViewModel.roomId = roomId;
            // Restores the toggle that MostLikesToggleListener saves under "most_likes_enabled".
            selfieViewModel.withFilter = AppGlobals.getBooleanPref("most_likes_enabled");
            selfieViewModel.loadRoomImages(false);
        }

        // set state
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // make first loading if repository is empty
        SelfiesViewModel viewModel = selfieViewModel;
        if (viewModel.messages == null) viewModel.loadRoomImages(false);

        // observe messages updates
        selfieViewModel.messages.observe(getViewLifecycleOwner(),
                new SelfiesObserver(this));

        // observe status updates
        viewModel = selfieViewModel;
        // When the model has no status yet, it falls back to the repository's resultState.
        if (viewModel.status == null) viewModel.status = viewModel.repository.resultState;
        viewModel.status.observe(getViewLifecycleOwner(), new ErrorStateObserver(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 1 with RESULT_OK and a "filter" extra changes the filter; other
            // codes go to super.
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    // filter
                    if (data != null && data.hasExtra("filter"))
                    {
                        UsersFilter filter = data.getParcelableExtra("filter");
                        // set filter
                        selfieViewModel.filter = filter;
                        // save it to shared preferences
                        String filtersMapJson = new Gson().toJson(selfieViewModel.filter);
                        AppGlobals.setStringPref("selfies_filter", filtersMapJson);
                        // load new selfies
                        selfieViewModel.loadRoomImages(false);
                    }
                }
            }
            break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void openSelfieGallery(ChatRoomMessage message) {
        // check if message is not sent
        if (MessageStatus.NOT_SENT.equals(message.getStatus())) {
            selfieViewModel.repository.resendMessage(message);
        } else {
            // create current message
            SelfieMessage current = new SelfieMessage(message.getMessage(), message.getServerId() !=  null ? message.getServerId().longValue() : 0L, message.getNickname());
            Context context = getContext();
            // getActivity() must be non-null here; its title is forwarded as "title".
            String title = getActivity().getTitle().toString();
            ArrayList<SelfieMessage> messages = selfieMessages;
            Intent intent = new Intent(context, SelfieGalleryActivity.class);
            intent.putExtra("currentMessage", current);
            intent.putParcelableArrayListExtra("selfieMessages", messages);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set menu
        setHasOptionsMenu(true);

        // initialize room id
        Bundle bundle = this.getArguments();
        // With no arguments, roomId and refreshTime remain 0.
        if (bundle != null) {
            roomId = bundle.getInt("room");
            this.refreshTime = this.getArguments().getInt("refreshTime");
        }
        selfieMessages = new ArrayList<>();
        Bundle args = this.getArguments();

        if (args != null) {
            this.refreshTime = args.getInt("refreshTime");
        }

        currentUser = UserUtils.loadCachedProfile();

        // init fragment controller
        if (savedInstanceState == null) {
            scrollToBottomFragment = new ScrollToBottomFragment();

            Bundle bundle1 = new Bundle();
            bundle1.putInt("direction", -1);
            bundle1.putInt("newItemLabel", R.string.new_selfies);
            scrollToBottomFragment.setArguments(bundle1);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.btn_scroll_container,
                    scrollToBottomFragment,
                    "scrollToBottom"
            );
            // commit() is asynchronous; the field is assigned before it, so onViewCreated already
            // has the instance.
            fragmentTransaction.commit();
        } else {
            scrollToBottomFragment = (ScrollToBottomFragment) getChildFragmentManager().findFragmentByTag(
                    "scrollToBottom"
            );
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // This menu must contain menu_filter, whose action view onPrepareOptionsMenu reads.
        inflater.inflate(R.menu.menu_selfie_room, menu);
    }


}
