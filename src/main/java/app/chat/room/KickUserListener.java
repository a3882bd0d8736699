package app.chat.room;

import android.content.DialogInterface;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import app.util.AppUtils;
import app.chat.conversation.ChatRoomViewModel;
import app.chat.conversation.KickCallback;

public final class KickUserListener implements DialogInterface.OnClickListener {
    public final ChatRoomFragment room;
    public final ChatRoomMessage message;
    public KickUserListener(
            ChatRoomFragment room,
            ChatRoomMessage message
    ) {
        this.room = room;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatRoomViewModel chatViewModel = room.viewModel.chatViewModel;
        // send request for kick user
        AppUtils.getApiService().kickUser(
                chatViewModel.getCredentials().userId,
                chatViewModel.getCredentials().password,
                message.getRoomId(),
                message.getNickname()
        ).enqueue(new KickCallback(chatViewModel, chatViewModel.status));
    }
}
