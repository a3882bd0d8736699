/*
 * Hosts a selfie chat room screen made of two fragments: a room fragment in the content container
 * and an actions fragment in the actions container. The launching intent supplies the room id,
 * name, refresh time and a start-selfie flag. The name becomes the title, and the other values are
 * passed on as fragment arguments. Each fragment is created only when the fragment manager holds
 * none in its container, so a recreated activity keeps the restored fragments instead of stacking
 * new ones.
 */
package dalvinex.anonymous.chat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.chat.R;

import app.ui.AdActivity;
import app.chat.room.SelfieRoomFragment;
import app.chat.room.SelfieActionsFragment;

/**
 * Chat room activity that shows a selfie chat room
 */
public class SelfieRoomActivity extends AdActivity {
    public SelfieRoomFragment selfieRoomFragment;
    public SelfieActionsFragment selfieActionsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selfie_room);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Missing extras fall back to 0 for the room id and refresh time and to false for
        // start_selfie.
        int roomId = getIntent().getIntExtra("room_id", 0);
        String roomName = getIntent().getStringExtra("room_name");
        int refreshTime = getIntent().getIntExtra("room_refresh_time", 0);
        boolean startSelfie = getIntent().getBooleanExtra("start_selfie", false);

        setTitle(roomName);

        // Looking the fragment up by container id, rather than testing savedInstanceState, also
        // keeps the field set after recreation.
        selfieRoomFragment = (SelfieRoomFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (selfieRoomFragment == null) {
            selfieRoomFragment = new SelfieRoomFragment();
            Bundle args = new Bundle();
            // The fragment reads these under its own keys, "room" and "refreshTime", not the
            // intent extra names.
            args.putInt("room", roomId);
            args.putInt("refreshTime", refreshTime);
            selfieRoomFragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, selfieRoomFragment, null);
            fragmentTransaction.commit();
        }

        selfieActionsFragment = (SelfieActionsFragment) getSupportFragmentManager().findFragmentById(R.id.actions);
        if (selfieActionsFragment == null) {
            selfieActionsFragment = new SelfieActionsFragment();
            Bundle args = new Bundle();
            // Only the start flag goes to the actions fragment; it gets no room data.
            args.putBoolean("startSelfie", startSelfie);
            selfieActionsFragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Adds the actions fragment under its tag
            fragmentTransaction.add(R.id.actions, selfieActionsFragment, "selfieRoomActions");
            fragmentTransaction.commit();
        }
    }
}
