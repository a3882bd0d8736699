/*
 * Shows one chat room's messages in a list that fills from the bottom, and polls for new ones
 * while the fragment is resumed. onCreate reads the room id and poll interval from the arguments
 * and sets up the scroll-to-bottom child fragment. onViewCreated builds the list, attaches that
 * child, and connects an activity-scoped RoomMessagesViewModel whose messages and status LiveData
 * are observed. refreshTask reloads messages and reposts itself on the main-thread handler until
 * onPause removes it. Taps on messages are routed by status and then by type to dialogs, a resend,
 * or the image gallery.
 */
package app.chat.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.RoomMessageAdapter;
import app.chat.ui2.InHouseAdFragment;
import app.chat.ui2.ScrollToBottomFragment;
import h.a.a.m.ads.InHouseAdFragment.AdMode;
import h.a.a.m.ads.InHouseAdFragment.AdPosition;
import app.model.MessageStatus;
import app.model.MessageType;
import app.util3.UserUtils;
import app.util.AppUtils;
import app.viewmodel.RoomMessagesViewModel;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.ImageGalleryActivity;
import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.User;

import java.util.ArrayList;

public class ChatRoomFragment extends InHouseAdFragment implements
        RoomMessageAdapter.MessageClickListener {

    /**
     * Static, so it is shared by every instance and outlives any one fragment; onCreate overwrites
     * it from the "room" argument, and onViewCreated copies it into the ViewModel only when that
     * ViewModel has no messages yet.
     */
    public static int roomId;

    public RecyclerView messagesView;
    public RoomMessageAdapter messagesAdapter;
    public RoomMessagesViewModel viewModel;
    public ProgressBar progressBar;

    /**
     * Bound to the main looper, so refreshTask and the reloads it starts run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Poll interval in seconds, taken from the "refreshTime" argument; refreshTask replaces any
     * value of zero or less with 3.
     */
    public int refreshSeconds;

    public LinearLayoutManager layoutManager;

    /**
     * Static flag that onResume sets to true and onPause sets to false.
     */
    public static boolean resumed;

    public ScrollToBottomFragment scrollFragment;
    /**
     * Created empty in onCreate and handed to the image gallery when an image message is tapped.
     */
    public ArrayList<String> imageUrls;

    public View emptyView;

    public User currentUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_room, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Removing the pending post ends the polling chain; without it the task would keep
        // reposting itself after the fragment leaves the screen.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The item shows a custom action view, and clicks on such a view reach the view itself
        // rather than the options menu callbacks, so the listener is set on the view directly.
        MenuItem infoItem = menu.findItem(R.id.menu_rules);
        View view = infoItem.getActionView();
        view.setOnClickListener(new RulesInfoClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the task at once, and it then reschedules itself. Each call starts one polling
        // chain, so it has to be paired with the removal in onPause.
        resumed = true;
        refreshTask.run();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        messagesView = getView().findViewById(R.id.room_messages);
        progressBar = getView().findViewById(R.id.progressBar);
        emptyView = getView().findViewById(R.id.empty_view);

        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps the newest messages at the bottom and pins a short list to
        // the bottom edge.
        layoutManager.setStackFromEnd(true);

        messagesView.setLayoutManager(layoutManager);
        messagesView.canScrollVertically(1);
        messagesView.setHasFixedSize(true);

        messagesAdapter = new RoomMessageAdapter(this);
        messagesView.setAdapter(messagesAdapter);

        // If the tag lookup in w0 found no fragment, the scroll button is simply not attached.
        // attached.
        if (scrollFragment != null) {
            scrollFragment.attachToRecyclerView(messagesView);
        }

        FragmentActivity activity = getActivity();

        //ViewModels
        viewModel = new ViewModelProvider(activity).get(RoomMessagesViewModel.class);
        // A null messages LiveData marks a fresh ViewModel: only then is the room id set and the
        // first load started with false.
        if (viewModel.messages == null) {
            viewModel.roomId = ChatRoomFragment.roomId;
            viewModel.loadRoomMessages(false);
        }

        //show the messages list
        emptyView.setVisibility(View.GONE);
        messagesView.setVisibility(View.VISIBLE);

        if (viewModel.messages == null) {
            viewModel.loadRoomMessages(false);
        }
        // Observers are tied to the view lifecycle, so they are dropped when the view is destroyed
        // instead of piling up on each recreation.
        viewModel.messages.observe(getViewLifecycleOwner(),
                new ChatMessagesObserver(this));

        // Falls back to the repository's result state when the ViewModel has no status yet.
        if (viewModel.status == null) {
            viewModel.status = viewModel.repository.resultState;
        }
        viewModel.status.observe(getViewLifecycleOwner(), new SelfieStateObserver(this));

    }

    /**
     * The runnable that polls the server for new messages
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {

            // Reposting sits in finally, so a throw from loadRoomMessages does not end the polling
            // chain; the exception still propagates after the next run is posted.
            try {
                RoomMessagesViewModel model = viewModel;
                if (model != null) {
                    // Passes true, whereas the first load in onViewCreated passes false.
                    model.loadRoomMessages(true);
                }
            } finally

            {
                // Example: with no "refreshTime" argument the field stays 0, so it becomes 3 and
                // the next run is posted 3000 ms later.
                if (ChatRoomFragment.this.refreshSeconds <= 0) {
                    ChatRoomFragment.this.refreshSeconds = 3;
                }

                handler.postDelayed(ChatRoomFragment.this.refreshTask,
                        ChatRoomFragment.this.refreshSeconds * 1000);
            }
        }
    };

    /**
     * Fixed answers to the InHouseAdFragment hooks; getPosition below does the same for the
     * position.
     */
    @Override
    public AdMode getMode() {
        return AdMode.RATE;
    }

    @Override
    public AdPosition getPosition() {
        return AdPosition.TOP;
    }

    public void showMessageMenu(View v, ChatRoomMessage message) {

        // A null message shows no menu.
        if (message == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_room_actions, popup.getMenu());
        // The listener holds the message, so a chosen action applies to the message the menu was
        // opened for.
        popup.setOnMenuItemClickListener(new MessageMenuListener(this, message));
        popup.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        imageUrls = new ArrayList<>();
        if (this.getArguments() != null) {
            roomId = this.getArguments().getInt("room");
            refreshSeconds = this.getArguments().getInt("refreshTime");
        }

        currentUser = UserUtils.loadCachedProfile();

        // Only a first creation adds the child; after recreation the child fragment manager has
        // already restored it, so it is found by its tag instead of being added twice.
        if (savedInstanceState == null) {

            this.scrollFragment = ScrollToBottomFragment.newInstance(1);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.btn_scroll_container, scrollFragment, "scrollToBottom");
            // commit is asynchronous, so the child is attached later, when the transaction runs.
            transaction.commit();
        } else {

            this.scrollFragment = (ScrollToBottomFragment)
                    getChildFragmentManager().findFragmentByTag("scrollToBottom");
        }
    }


    /**
     * Handle clicks on chat messages
     *
     * @param message the message
     */
    public void handleMessageClick(ChatRoomMessage message) {

        // Status is checked before type, so a hidden, unsent or blocked image never opens the
        // gallery; a message matching none of the branches does nothing.
        if (MessageStatus.HIDDEN.equals(message.getStatus())) {
            AppUtils.showLockedContentDialog(getContext());

        } else if (MessageStatus.NOT_SENT.equals(message.getStatus())) {
            // An unsent message is sent again just by tapping it.
            viewModel.repository.resendMessage(message);
        } else if (MessageStatus.BLOCKED.equals(message.getStatus())) {
            AppUtils.showAlertDialog(
                    getContext(),
                    this.getString(R.string.blocked_dialog_title),
                    this.getString(R.string.blocked_dialog_message),
                    null,
                    null);
        } else if (MessageType.IMAGE.equals(message.getType())) {

            // The gallery gets the activity title, the tapped message's getMessage() value, and
            // the fragment's imageUrls list.
            Intent intent = ImageGalleryActivity.createIntent(getContext(),
                    getActivity().getTitle().toString(),
                    message.getMessage(),
                    imageUrls);
            startActivity(intent);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat_room, menu);
    }
}
