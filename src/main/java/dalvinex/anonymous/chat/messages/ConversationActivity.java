/*
 * Shows a conversation with the contact named by the "user_phone" extra, built from three
 * fragments: a collections panel, a scrolling conversation view and a message-writing fragment.
 * onCreate reads the launch extras, clears that contact's notifications, and reuses fragments the
 * manager already holds before creating new ones, handing the panel to the other two. Back presses
 * close the open panel or leave through exitWithAd, which stops pending repository work first.
 * onComplete and the last-game extra open GameActivity for the same contact, and activity results
 * go to the call fragment or send a picked sticker.
 */
package dalvinex.anonymous.chat.messages;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.GameActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.ui.AdActivity;
import app.ui.ResultListener;
import app.chat.ui2.CollectionsFragment;
import app.chat.ui2.UsersMarker;
import app.chat.ui2.ChatScrollFragment;
import app.chat.ui2.ChatFragment2;
import h.a.a.m.call.CallFragment;
import app.util3.UserUtils;
import app.viewmodel.MessagesViewModel;

public class ConversationActivity extends AdActivity implements ResultListener {

    /**
     * Read from the launch intent in onCreate, and used as the title, the notification tag and the
     * target passed to fragments and GameActivity.
     */
    public String userPhone;

    public ChatScrollFragment conversationFragment;

    public ChatFragment2 writeMessageFragment;

    public CollectionsFragment collectionsFragment;

    @Override
    public void exitWithAd() {

        // Only a level of 10 or more sets the flag, so 12 sets it while 9 leaves any earlier
        // stored value untouched.
        if (conversationFragment.permissionLevel >= 10) {
            AppGlobals.setBooleanPref("should_show_rate_panel", true);
        }

        final MessagesViewModel viewModel = conversationFragment.viewModel;
        // The view model can still be null, so cancelAll only runs when it exists; the superclass
        // exit always runs afterwards.
        if (null != viewModel) {

            viewModel.messageRepository.cancelAll();
        }

        super.exitWithAd();
    }

    @Override
    public void onComplete() {

        final Intent intent = new Intent(this, GameActivity.class);
        // The "target" extra is added only when a phone is known, so GameActivity may receive no
        // target.
        if (null != userPhone) {
            intent.putExtra("target", userPhone);
        }
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        userPhone = getIntent().getStringExtra("user_phone");

        final boolean fromBoost = getIntent().getBooleanExtra("from_boost", false);

        final boolean playLastPlayedGame = getIntent().getBooleanExtra("play_last_game", false);
        final int lastPlayedGameId = getIntent().getIntExtra("last_game_id", 0);

        //Dismiss notifications
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels this contact's notifications, which are tagged with its phone, under each of the
        // three ids used here.
        notificationManager.cancel(userPhone, 10001010);
        notificationManager.cancel(userPhone, 10001014);
        notificationManager.cancel(userPhone, 10001016);

        setTitle(userPhone);

        // Panel
        collectionsFragment = (CollectionsFragment) getSupportFragmentManager().findFragmentById(R.id.collections_fragment_container);
        // After a recreation the manager restores its fragments, so a new one is added only when
        // none is found; this avoids stacking duplicates. The panel is set up first because both
        // other fragments are given a reference to it.
        if (null == collectionsFragment) {
            collectionsFragment = new CollectionsFragment();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.collections_fragment_container,
                    collectionsFragment);
            transaction.commit();
        }

        // Conversation fragment
        conversationFragment = (ChatScrollFragment) getSupportFragmentManager().findFragmentById(R.id.conversation_container);
        if (null == conversationFragment) {
            final ChatScrollFragment fragment = new ChatScrollFragment();
            final Bundle arguments = new Bundle();
            arguments.putString("target", userPhone);
            arguments.putBoolean("from_boost", fromBoost);
            fragment.setArguments(arguments);
            fragment.inputPanel = collectionsFragment;
            conversationFragment = fragment;
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replace clears anything else in the container, whereas the other two containers use
            // add.
            transaction.replace(R.id.conversation_container, conversationFragment,
                    null);
            transaction.commit();
        }
        // Write message fragment
        if (!UserUtils.isAlertService(userPhone)) {
            writeMessageFragment = (ChatFragment2) getSupportFragmentManager().findFragmentById(R.id.write_message_container);
            if (null == writeMessageFragment) {
                final ChatFragment2 fragment = new ChatFragment2();
                final Bundle arguments = new Bundle();
                arguments.putString("phoneNumber", userPhone);
                arguments.putBoolean("from_boost", fromBoost);
                fragment.setArguments(arguments);
                fragment.inputCallback = collectionsFragment;
                writeMessageFragment = fragment;
                final FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.write_message_container,
                        writeMessageFragment);
                transaction.commit();
            }
        }

        // A null saved state means this is the first creation, so the game is started once and not
        // again after a rotation or restore.
        if(playLastPlayedGame && null == savedInstanceState){
            final Intent intent = new Intent(this, GameActivity.class);
            if (null != userPhone) {
                intent.putExtra("target", userPhone);
            }
            intent.putExtra("lastGameId", lastPlayedGameId);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open panel and only exits when the panel is closed or missing.
        if (null != collectionsFragment && collectionsFragment.panelOpen) {
           collectionsFragment.togglePanel();
        }
        else {
           exitWithAd();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // This result is passed on only if the fragment tagged CallFragment.TAG is currently in
        // the manager.
        if (requestCode == 2002) {
            Fragment dialpad = getSupportFragmentManager().findFragmentByTag(CallFragment.TAG);
            if (null != dialpad) {
                dialpad.onActivityResult(requestCode,resultCode,data);
            }
        }

        // A sticker was picked: send it to the conversation
        if (RESULT_OK == resultCode && 3 == requestCode) {
            final ChatFragment2 fragment = writeMessageFragment;
            if (null != fragment) {
                final String stickerId = data.getStringExtra("stickerId");
                final String stickerCollection = data.getStringExtra("stickerCollection");
                data.getStringExtra("stickerUrl");
                final UsersMarker panel = fragment.inputCallback;
                // The cast relies on inputCallback having been set to the collections fragment in
                // onCreate.
                if (null != panel && ((CollectionsFragment) panel).panelOpen) {
                    fragment.closeKeyboard();
                }
                // The input state is switched before the send, and pending repository work is
                // cancelled so the sticker is sent on its own.
                fragment.setState(ChatFragment2.InputState.SENDING_TEXT);
                final MessagesViewModel viewModel = fragment.viewModel;
                viewModel.messageRepository.cancelAll();
                viewModel.messageRepository.sendSticker(viewModel.conversationId,
                        stickerCollection, stickerId, null);
            }
        }
    }
}
