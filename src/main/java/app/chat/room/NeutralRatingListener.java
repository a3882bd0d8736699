/*
 * Confirm handler for rating a message's author: calls rateUser with the chat view model's
 * credentials, the author's nickname, the enum name "neutral" and the message's room id, then lets
 * LikeCallback handle the reply.
 */
package app.chat.room;

import android.content.DialogInterface;

import app.util.AppUtils;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import app.chat.conversation.LikeCallback;
import app.chat.conversation.ChatRoomViewModel;
import app.model.UserRating;

public final class NeutralRatingListener implements DialogInterface.OnClickListener {
    public final ChatRoomFragment room;
    public final ChatRoomMessage message;
    public NeutralRatingListener(
            ChatRoomFragment room,
            ChatRoomMessage message
    ) {
        this.room = room;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatRoomViewModel chatViewModel = room.viewModel.repository;
        // send request for like message
        AppUtils.getApiService().rateUser(
                chatViewModel.getApi().userId,
                chatViewModel.getApi().password,
                message.getNickname(),
                UserRating.neutral.name(),
                message.getRoomId()
        ).enqueue(new LikeCallback(chatViewModel, chatViewModel.resultState, message));
    }
}
