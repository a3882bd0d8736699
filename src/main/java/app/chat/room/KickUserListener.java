/*
 * Confirm handler for kicking the author of a room message: sends the kick request with the chat
 * view model's credentials, the message's room id and nickname, and hands the reply to
 * KickCallback with the model's resultState.
 */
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
        // Credentials come from the room's view model repository, not from CredentialsManager as
        // in the selfie listeners.
        ChatRoomViewModel chatViewModel = room.viewModel.repository;
        // send request for kick user
        AppUtils.getApiService().kickFromRoom(
                chatViewModel.getApi().userId,
                chatViewModel.getApi().password,
                message.getRoomId(),
                message.getNickname()
        ).enqueue(new KickCallback(chatViewModel, chatViewModel.resultState));
    }
}
