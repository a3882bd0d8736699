/*
 * Builds a chat room screen from two fragments in separate containers. ChatRoomFragment gets the
 * room id and refresh time, and MessageComposeFragment gets the room id. The room's database row
 * is observed through ChatRoomTitleObserver for as long as this activity lives. As a
 * ResultListener, onComplete opens GameActivity for the same room.
 */
package dalvinex.anonymous.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;

import app.ui.AdActivity;
import app.ui.ChatRoomTitleObserver;
import app.ui.ResultListener;
import app.chat.room.ChatRoomFragment;
import app.chat.ui2.MessageComposeFragment;

public class ChatRoomActivity extends AdActivity implements ResultListener {
    /**
     * Read from the "room_id" extra and 0 when it is missing. The same value feeds both fragments,
     * the database query and the game intent.
     */
    public int roomId = 0;
    public ChatRoomFragment chatRoomFragment;
    public MessageComposeFragment writeMessageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_room);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        roomId = getIntent().getIntExtra("room_id", 0);
        String roomTitle = getIntent().getStringExtra("room_name");
        // 0 when the extra is absent; passed unchanged to ChatRoomFragment as "refreshTime".
        int refreshTime = getIntent().getIntExtra("room_refresh_time", 0);
        setTitle(roomTitle);

        // Looked up by container id rather than by checking saved state. A fragment restored after
        // recreation is reused with its original arguments and is not replaced.
        chatRoomFragment = (ChatRoomFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_container);
        if (chatRoomFragment == null) {
            chatRoomFragment = new ChatRoomFragment();
            Bundle args = new Bundle();
            args.putInt("room", roomId);
            args.putInt("refreshTime", refreshTime);
            chatRoomFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.chat_room_container, chatRoomFragment)
                    .commit();
        }

        writeMessageFragment = (MessageComposeFragment) getSupportFragmentManager().findFragmentById(R.id.write_message_container);
        // Added only when the container has no restored fragment, so recreation never places a
        // second compose fragment in it.
        if (writeMessageFragment == null) {
            writeMessageFragment = new MessageComposeFragment();
            Bundle args = new Bundle();
            args.putInt("roomId", roomId);
            writeMessageFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.write_message_container, writeMessageFragment, "writeMessageRoom")
                    .commit();
        }

        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        AnonymousChatDataBase.getInstance().chatRoomDao().liveDataRoom(roomId).observe(this, new ChatRoomTitleObserver(this));
    }

    @Override
    public void onComplete() {
        // Open the game for this room
        Intent intent = new Intent(this, GameActivity.class);
        // The game reads the room under a different key, "extra_room_id", from the one this
        // activity received.
        intent.putExtra("extra_room_id", roomId);
        startActivity(intent);
    }
}
