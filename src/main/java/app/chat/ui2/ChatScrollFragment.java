/*
 * Shows one chat conversation. onCreate reads the target from the arguments, parses the stored
 * profile, and adds the headless and panel child fragments, or finds them again by tag after
 * recreation. It then subscribes observers to an activity-scoped MessagesViewModel and to database
 * LiveData for the conversation and its user. onViewCreated wires the message list and the
 * buttons, while observers and the game-update broadcast lead to reloadConversation, which hands a
 * refresh to the network executor. The options menu drives the delete, block, report, friend,
 * rate, invite and call actions, and updateBlockMenu and updateFriendMenu keep the menu items and
 * the friend-request banner in step with the loaded conversation and user.
 */
package app.chat.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.GameActivity;
import dalvinex.anonymous.chat.activity.ImageGalleryActivity;
import dalvinex.anonymous.chat.activity.InviteFriendActivity;
import dalvinex.anonymous.chat.activity.PowerUpActivity;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import adapter.ChatMessageAdapter;
import adapter.SingleChoiceAdapter;
import app.chat.conversation.DeleteConversationHandler;
import app.chat.conversation.MarkConversationDeletedOperation;
import app.chat.conversation.SetConversationPowerOperation;
import h.a.a.m.call.CallFragment;
import app.model.FriendStatus;
import app.model.LabeledValue;
import app.model.ReportReason;
import app.util.AppUtils;
import app.util3.ChainedDismissListener;
import app.util3.DelegatingDismissListener;
import app.util3.UserUtils;
import app.viewmodel.MessagesViewModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class ChatScrollFragment extends Fragment implements ChatMessageAdapter.MessageActionListener, View.OnClickListener {

    /**
     * Set true in onResume and false in onPause, so it is true only between those two calls.
     */
    public static boolean isActive;
    /**
     * Assigned in onCreate, so it refers to the most recently created instance, which need not be
     * the one on screen.
     */
    public static ChatScrollFragment instance;
    /**
     * Static and filled from the "target" argument in onCreate, so a second instance overwrites it
     * for every instance. It keys the view model, the child fragment arguments, the broadcast
     * filter check and a preference entry.
     */
    public static String targetUser;
    public RecyclerView conversationList;
    public TextView blockedMessage;
    public View friendRequestContainer;
    public View acceptRequestButton;
    public View rejectRequestButton;
    public TextView friendRequestText;
    /**
     * Read by reloadConversation, updateFriendMenu and onActivityResult; while it is null, calls
     * and the friend UI are skipped.
     */
    public User conversationUser;
    public ChatMessageAdapter messageAdapter;
    public ScrollToBottomFragment scrollToBottomFragment;
    public ReportFragment reportPanelFragment;
    public GamePanelFragment gameFragment;
    public ValueListFragment rateUserFragment;
    public EnumListFragment reportUserFragment;
    public UsersMarker inputPanel;
    public LinearLayoutManager layoutManager;

    public long lastMessageTime;
    public ProgressBar loadingProgress;
    public ProgressBar olderMessagesProgress;
    public View emptyView;
    public Menu menu;
    public MessagesViewModel viewModel;
    public ConversationModel conversation;
    public boolean fromBoost;
    public CallFragment callFragment;
    /**
     * Parsed from the "profile_json" preference in onCreate and handed to the message adapter.
     */
    public User profileUser;
    /**
     * Values below 1 turn the block and report actions into a warning alert.
     */
    public int permissionLevel;
    /**
     * Created empty in onCreate; openImage passes the whole list to the gallery screen.
     */
    public ArrayList<String> imageUrls;
    public Button rulesButton;
    public Button karmaButton;
    public Button reportsButton;
    public View boostedInfo;
    public View rulesInfo;
    public boolean autoScroll = true;
    /**
     * Reloads only for broadcasts whose "target" extra equals targetUser. For example, a broadcast
     * for "bob" is ignored while "alice" is shown, and a null extra matches only a null
     * targetUser.
     */
    public BroadcastReceiver gameUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && viewModel != null && Objects.equals(targetUser, intent.getStringExtra("target"))) {
                reloadConversation();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_conversation, container, false);
        return v;
    }

    /**
     * Dispatches on the item id and returns false for every id, so no item is ever reported as
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Set the alert dialog title
            builder.setTitle(R.string.delete_conversation_title);

            // Set the alert dialog message
            builder.setMessage(R.string.delete_conversation_message);

            // Not cancelable
            builder.setCancelable(false);

            // Set the positive/yes button click listener
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Copies the view model and the static target into locals, so the delete works
                    // on this conversation even if another instance overwrites targetUser.
                    MessagesViewModel model = viewModel;
                    String target = targetUser;
                    // Pending network requests for messages are canceled before the conversation
                    // is marked deleted.
                    model.messageRepository.cancelAll();
                    DatabaseExecutor.execute(new MarkConversationDeletedOperation(model.messageRepository, target),
                            new DeleteConversationHandler(model.messageRepository, target));
                    // CLEAR_TOP removes the activities above MainActivity, and finish() then
                    // closes the host of this fragment.
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    getActivity().finish();
                }
            });

            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } else if (item.getItemId() == R.id.menu_block) {
            // A level of 0 shows only the warning, and no confirmation dialog is built.
            if (permissionLevel < 1) {
                AppUtils.showAlertWithListener(getContext(), R.string.warning, R.string.block_not_allowed_message, null, null);
            } else {
                Context context = getContext();
                ReportConfirmListener confirmListener = new ReportConfirmListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.block_dialog_title);
                builder.setMessage(R.string.block_dialog_message);
                // Cancelable
                builder.setCancelable(true);
                builder.setPositiveButton(android.R.string.yes, new DelegatingDismissListener(confirmListener));
                builder.setNegativeButton(android.R.string.no, new ChainedDismissListener(null));
                builder.show();
            }
        } else if (item.getItemId() == R.id.menu_unblock) {
            // Unblocks right away by conversationId, without a confirmation step.
            viewModel.userRepository.unblockUser(viewModel.conversationId);
        } else if (item.getItemId() == android.R.id.home) {
            //Cancel any existing network request
            if (viewModel != null) {
                viewModel.messageRepository.cancelAll();
            }
        } else if (item.getItemId() == R.id.menu_report) {
            //Show a dialog listing the report reasons
            if (permissionLevel < 1) {
                AppUtils.showAlertWithListener(getContext(), R.string.warning, R.string.report_not_allowed_message, null, null);
            } else {
                // The reason list dialog is built from the headless report fragment's context and
                // values, not from this fragment's.
                EnumListFragment reportFragment = reportUserFragment;
                ViewModelBinder reportListener = new ViewModelBinder(viewModel);
                // Without a non-null getContext() on the report fragment no dialog is built, and the tap
                // does nothing.
                if (reportFragment.getContext() != null) {
                    View view = LayoutInflater.from(reportFragment.getContext()).inflate(R.layout.report_user, null);
                    ListView reasonList = (ListView) view.findViewById(R.id.report_user_values);
                    reasonList.setAdapter(new SingleChoiceAdapter(reportFragment.getContext(), Arrays.<LabeledValue>asList(ReportReason.values())));
                    reasonList.setItemChecked(reportFragment.values.indexOf(ReportReason.report_annoying), true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(reportFragment.getContext());
                    builder.setTitle(R.string.report_dialog_title);
                    builder.setMessage(R.string.report_dialog_message);
                    // Dialog content view
                    builder.setView(view);
                    // The submit listener is given the list so it can read the checked reason, and
                    // the binder so it can reach the view model.
                    builder.setPositiveButton(R.string.btn_report, new ReportSubmitClickListener(reportFragment, reportListener, reasonList));
                    builder.setNegativeButton(android.R.string.cancel, ReportCancelClickListener.INSTANCE);
                    builder.create().show();
                }
            }
        } else if (item.getItemId() == R.id.menu_request_friend) {
            viewModel.pinMessage();
        } else if (item.getItemId() == R.id.menu_accept_friend) {
            // Accept and reject use the same view-model calls as the banner buttons handled in
            // onClick.
            viewModel.reportMessage();
        } else if (item.getItemId() == R.id.menu_reject_friend) {
            viewModel.deleteMessage();
        } else if (item.getItemId() == R.id.menu_unfriend) {
            // The confirmation message is formatted with targetUser; the positive listener holds
            // this fragment.
            AppUtils.showAlertDialog(getContext(), getString(R.string.unfriend_confirmation_title),
                    getString(R.string.unfriend_confirmation_message, targetUser), new RetryClickListener(this), DismissDialogListener2.INSTANCE);
        } else if (item.getItemId() == R.id.menu_rate) {
            // The rating panel of the headless rate fragment.
            rateUserFragment.showRatingDialog(viewModel);
        } else if (item.getItemId() == R.id.menu_invite) {
            // Opens the game screen for the current target with the "InviteRoom" value and no
            // extra arguments.
            Intent i = GameActivity.Companion.createIntent(requireContext(), targetUser, "InviteRoom", null, null);
            startActivity(i);
        } else if (item.getItemId() == R.id.menu_call) {
            // The call button: the permissions screen answers request 2003 (no "video" extra: a voice call).
            startActivityForResult(com.quickblox.sample.videochat.java.activities.PermissionsActivity.B0(getContext(), true, e.e.e.a.a.j.a.a), 2003);
        } else if (item.getItemId() == R.id.menu_video_call) {
            // The video call button: the camera and the microphone; the answer carries "video".
            startActivityForResult(com.quickblox.sample.videochat.java.activities.PermissionsActivity.B0(getContext(), false, e.e.e.a.a.j.a.a), 2003);
        }
        // False is returned even for handled items.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        // Must stay paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireContext().unregisterReceiver(gameUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // The power flag is cleared off the main thread, then the conversation reloads. The
        // receiver is registered on every onResume and removed in onPause.
        if (viewModel != null) {
            DatabaseExecutor.execute(new SetConversationPowerOperation(viewModel.messageRepository, targetUser, false));
        }
        // On the first resume, before the database observers have delivered a conversation or
        // user, this returns without refreshing.
        reloadConversation();

        //Register for game update events
        requireContext().registerReceiver(gameUpdateReceiver, new IntentFilter("dalvinex.anonymous.chatGAME_UPDATE"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Assign the view references and progressbars
        conversationList = (RecyclerView) view.findViewById(R.id.conversation);
        loadingProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        olderMessagesProgress = (ProgressBar) view.findViewById(R.id.older_messages_progress);
        blockedMessage = (TextView) view.findViewById(R.id.blocked_contact_message);
        emptyView = view.findViewById(R.id.empty_view);
        friendRequestContainer = view.findViewById(R.id.receive_friend_request_container);
        acceptRequestButton = view.findViewById(R.id.btn_accept_request);
        rejectRequestButton = view.findViewById(R.id.btn_reject_request);
        friendRequestText = (TextView) view.findViewById(R.id.receive_friend_request_text);
        rulesButton = (Button) view.findViewById(R.id.btn_rules);
        karmaButton = (Button) view.findViewById(R.id.btn_karma);
        reportsButton = (Button) view.findViewById(R.id.btn_reports);
        boostedInfo = view.findViewById(R.id.boosted_info);
        rulesInfo = view.findViewById(R.id.rules_info);

        layoutManager = new LinearLayoutManager(getContext());

        // Stacking from the end keeps a short conversation against the bottom, so the newest
        // messages are visible first.
        layoutManager.setStackFromEnd(true);

        // RecyclerView
        conversationList.setLayoutManager(layoutManager);
        conversationList.canScrollVertically(1);
        // If we know for sure that each item of the RecyclerView have a fixed size then we should set it to true.
        // This will allow a bunch of optimizations to be made by the RecyclerView.
        conversationList.setHasFixedSize(true);

        //Set conversation adapter
        messageAdapter = new ChatMessageAdapter(this, profileUser);
        conversationList.setAdapter(messageAdapter);

        // The scroll listener receives this fragment so it can act on the list's scroll position.
        conversationList.addOnScrollListener(new RecyclerScrollListener(this));

        // Null only when the tag lookup after recreation found no fragment.
        if (scrollToBottomFragment != null) {
            scrollToBottomFragment.attachToRecyclerView(conversationList);
        }

        acceptRequestButton.setOnClickListener(this);
        rejectRequestButton.setOnClickListener(this);
        rulesButton.setOnClickListener(new HelpClickListener2(this));
        karmaButton.setOnClickListener(new HideKeyboardClickListener(this));
        reportsButton.setOnClickListener(new ReportsClickListener(this));

        // A boosted conversation shows the boosted info panel in place of the rules panel.
        if (fromBoost) {
            boostedInfo.setVisibility(View.VISIBLE);
            rulesInfo.setVisibility(View.GONE);
        } else {
            boostedInfo.setVisibility(View.GONE);
            rulesInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles only the two friend-request banner buttons; the other buttons have their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_accept_request) {
            viewModel.reportMessage();
        } else if (id == R.id.btn_reject_request) {
            viewModel.deleteMessage();
        }
    }

    /**
     * Acts only on request 2003 with RESULT_OK, so a denied or canceled permission screen does
     * nothing. A missing "video" extra means a voice call. If the status is not YES, including a
     * null status, a dialog offers to send a friend request instead. For example, a result with
     * video=true for a friend builds a CallFragment whose "isVideo" argument is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            boolean isVideo = false;
            if (data != null && data.hasExtra("video")) {
                isVideo = data.getBooleanExtra("video", false);
            }
            if (getContext() != null && conversationUser != null) {
                if (!FriendStatus.YES.equals(conversationUser.getFriendStatus())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.not_friends_title);
                    // Dialog message text
                    builder.setMessage(getString(R.string.not_friends_message, targetUser));
                    builder.setPositiveButton(R.string.btn_send_request, new DismissClickListener2(this));
                    builder.setNegativeButton(R.string.cancel, CloseClickListener.INSTANCE);
                    builder.show();
                } else {
                    String target = targetUser;
                    int avatar = UserUtils.getAvatarResId(conversationUser);
                    String avatarUrl = UserUtils.getAvatarUrl(conversationUser);
                    CallFragment fragment = new CallFragment();
                    Bundle args = new Bundle();
                    args.putString("targetLogin", target);
                    args.putBoolean("isVideo", isVideo);
                    args.putInt("avatar", avatar);
                    args.putString("avatar_url", avatarUrl);
                    fragment.setArguments(args);
                    // Kept in a field so the call fragment can be reached later; its listener gets
                    // this fragment through OwnerHolder.
                    callFragment = fragment;
                    callFragment.listener = new OwnerHolder(this);
                    // Added to the parent manager without a container, so the call fragment is a
                    // sibling of this fragment rather than a child.
                    FragmentManager fm = getParentFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(callFragment, CallFragment.TAG);
                    ft.commit();
                }
            }
        }
    }

    /**
     * A null or empty url is ignored. The gallery title comes from the host activity, and all
     * collected image URLs are passed along with the tapped one.
     */
    public void openImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent i = ImageGalleryActivity.createIntent(getContext(), getActivity().getTitle().toString(), url, imageUrls);
        startActivity(i);
    }

    /**
     * Returns when the fragment is detached, since there is no context to build the intent.
     */
    public final void openPowerUp() {
        if (getContext() == null) {
            return;
        }
        Intent i = new Intent(getContext(), PowerUpActivity.class);
        startActivity(i);
    }

    public final void openInviteFriend() {
        if (getContext() == null) {
            return;
        }
        Intent i = new Intent(getContext(), InviteFriendActivity.class);
        startActivity(i);
    }

    /**
     * Order matters here: targetUser must be set before the child fragment arguments and the
     * view-model setup read it, and profileUser must be set before onViewCreated runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        instance = this;
        imageUrls = new ArrayList<>();

        if (getArguments() != null) {
            targetUser = getArguments().getString("target");
            fromBoost = getArguments().getBoolean("from_boost", false);
        }

        // If the stored JSON is null, Gson returns null and profileUser stays null.
        String json = AppGlobals.getStringPref("profile_json");
        // profileUser must be parsed here, before onViewCreated passes it to ChatMessageAdapter.
        profileUser = new Gson().fromJson(json, User.class);

        // After recreation the FragmentManager restores the children itself, so adding them again
        // would duplicate them. They are found by the same tags instead, and those tags must stay
        // in step with the else branch.
        if (savedInstanceState == null) {
            // Headless fragments are added without a container
            rateUserFragment = new ValueListFragment();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Added without a container, so the rate fragment has no view of its own.
            ft.add(rateUserFragment, "rate_user");
            ft.commit();

            scrollToBottomFragment = ScrollToBottomFragment.newInstance(1);
            fm = getChildFragmentManager();
            ft = fm.beginTransaction();
            // Replace rather than add puts the button fragment into its container as the only
            // fragment there.
            ft.replace(R.id.btn_scroll_container, scrollToBottomFragment, "scrollToBottom");
            ft.commit();
            reportUserFragment = new EnumListFragment();
            fm = getChildFragmentManager();
            ft = fm.beginTransaction();
            ft.add(reportUserFragment, "report_user");
            ft.commit();

            ReportFragment reportFragment = new ReportFragment();
            Bundle reportArgs = new Bundle();
            reportArgs.putString("target", targetUser);
            reportFragment.setArguments(reportArgs);
            reportPanelFragment = reportFragment;
            fm = getChildFragmentManager();
            ft = fm.beginTransaction();
            ft.add(R.id.report_panel_fragment_container, reportPanelFragment, "report_panel");
            ft.commit();

            GamePanelFragment gamePanel = new GamePanelFragment();
            Bundle gameArgs = new Bundle();
            gameArgs.putString("target", targetUser);
            gamePanel.setArguments(gameArgs);
            gameFragment = gamePanel;
            fm = getChildFragmentManager();
            ft = fm.beginTransaction();
            ft.add(R.id.game_panel_fragment_container, gameFragment, "game_panel");
            ft.commit();
        } else {
            scrollToBottomFragment = (ScrollToBottomFragment) getChildFragmentManager().findFragmentByTag("scrollToBottom");
            reportPanelFragment = (ReportFragment) getChildFragmentManager().findFragmentByTag("report_panel");
            reportUserFragment = (EnumListFragment) getChildFragmentManager().findFragmentByTag("report_user");
            rateUserFragment = (ValueListFragment) getChildFragmentManager().findFragmentByTag("rate_user");
            gameFragment = (GamePanelFragment) getChildFragmentManager().findFragmentByTag("game_panel");
        }

        // Removes the preference stored under the target's name; commit writes it synchronously.
        AppGlobals.getPrefs().edit().remove(targetUser).commit();

        //Add observers
        FragmentActivity activity = getActivity();
        // The view model is obtained through getActivity(), so it can outlive this fragment. Each LiveData
        // field is filled only when null, so a kept view model keeps its sources and is just
        // observed again.
        viewModel = new ViewModelProvider(activity).get(MessagesViewModel.class);
        // Messages are loaded only on first use of the view model, and only then is conversationId
        // set, so the database queries below use the view model's id.
        if (viewModel.messages == null) {
            viewModel.conversationId = targetUser;
            viewModel.loadMessages(false);
        }

        // The fragment is the lifecycle owner, so every observer stops when it is destroyed.
        viewModel.messages.observe(this, new MessagesObserver(this));

        if (viewModel.status == null) {
            viewModel.status = viewModel.messageRepository.state;
        }
        viewModel.status.observe(this, new StateObserver(this));
        // Both database queries are keyed by viewModel.conversationId rather than the static
        // targetUser.
        AnonymousChatDataBase.getInstance().conversationDao().findByTargetLive(viewModel.conversationId).observe(this, new ConversationObserver(this));
        AnonymousChatDataBase.getInstance().userDao().findConversationUserByTarget(viewModel.conversationId).observe(this, new UserObserver(this));
        if (viewModel.sendStatus == null) {
            viewModel.sendStatus = viewModel.roomRepository.state;
        }
        viewModel.sendStatus.observe(this, new ActionResultObserver(this));
        if (viewModel.deleteStatus == null) {
            viewModel.deleteStatus = viewModel.userRepository.events;
        }
        viewModel.deleteStatus.observe(this, new PurchaseResultObserver(this));
    }

    /**
     * Needs a context and at least one of conversation or conversationUser. includeAll is true
     * only for a loaded conversation that is not blocked; if only the user has loaded, it is
     * false. The refresh itself runs on the network executor.
     */
    public void reloadConversation() {
        if ((conversation == null && conversationUser == null) || getContext() == null) {
            return;
        }

        viewModel.includeAll = conversation != null && !conversation.isBlocked();
        AppUtils.getNetworkExecutor().execute(new RefreshRunnable(this));
    }

    /**
     * A support account hides the whole conversation group and returns before the friend items are
     * updated. Otherwise it shows either the block item or the unblock item, depending on the
     * blocked flag.
     */
    public final void updateBlockMenu() {
        if (menu == null) {
            return;
        }
        if (UserUtils.isSupportAccount(targetUser)) {
            menu.setGroupVisible(R.id.menu_conversation, false);
            return;
        } else {
            menu.setGroupVisible(R.id.menu_conversation, true);
        }

        if (conversation != null && conversation.isBlocked()) {
            menu.findItem(R.id.menu_block).setVisible(false);
            menu.findItem(R.id.menu_unblock).setVisible(true);
        } else {
            menu.findItem(R.id.menu_block).setVisible(true);
            menu.findItem(R.id.menu_unblock).setVisible(false);
        }
        updateFriendMenu();
    }

    /**
     * Hides all four friend items and the banner, then shows one according to the FriendStatus
     * ordinal: 0 and 2 show request, 1 shows unfriend, and 3 shows accept plus the banner with the
     * nickname. Any other ordinal leaves everything hidden. Reordering the enum changes this
     * mapping. The banner is still updated when the menu is null.
     */
    public final void updateFriendMenu() {
        if (menu != null) {
            if (UserUtils.isSupportAccount(targetUser)) {
                menu.setGroupVisible(R.id.menu_conversation, false);
                return;
            }
            menu.findItem(R.id.menu_accept_friend).setVisible(false);
            menu.findItem(R.id.menu_request_friend).setVisible(false);
            menu.findItem(R.id.menu_reject_friend).setVisible(false);
            menu.findItem(R.id.menu_unfriend).setVisible(false);
        }
        // Used without a null check, so this must run only after onViewCreated has assigned it.
        friendRequestContainer.setVisibility(View.GONE);
        if (conversationUser == null || conversationUser.getFriendStatus() == null) {
            return;
        }
        switch (conversationUser.getFriendStatus().ordinal()) {
            case 0:
            case 2:
                if (menu != null) {
                    menu.findItem(R.id.menu_request_friend).setVisible(true);
                }
                break;
            case 1:
                if (menu != null) {
                    menu.findItem(R.id.menu_unfriend).setVisible(true);
                }
                break;
            case 3:
                if (menu != null) {
                    menu.findItem(R.id.menu_accept_friend).setVisible(true);
                }
                friendRequestText.setText(getString(R.string.friend_request_received_message, conversationUser.getNickname()));
                friendRequestContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Keeps the menu so the update methods can toggle its items once data arrives later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_conversation, menu);
        this.menu = menu;
        updateBlockMenu();
        updateFriendMenu();
    }
}
