/*
 * Confirm handler for reporting a message: uses the same rateUser endpoint as
 * NeutralRatingListener but sends the rating "extremely_negative", with the message's room id and
 * author nickname, and passes the reply to ReportCallback.
 */
package app.chat.room;

import android.content.DialogInterface;

import app.util.AppUtils;

import dalvinex.anonymous.chat.db.ChatRoomMessage;

import app.chat.conversation.ChatRoomViewModel;
import app.chat.conversation.ReportCallback;
import app.model.UserRating;

public final class ReportMessageListener implements DialogInterface.OnClickListener {
    public final ChatRoomFragment room;
    public final ChatRoomMessage message;
    public ReportMessageListener(
            ChatRoomFragment room,
            ChatRoomMessage message
    ) {
        this.room = room;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ReportCallback gets the view model, its resultState and the message, built the same way
        // as LikeCallback in NeutralRatingListener.
        ChatRoomViewModel chatViewModel = room.viewModel.repository;
        // send request for report message
        AppUtils.getApiService().rateUser(
                chatViewModel.getApi().userId,
                chatViewModel.getApi().password,
                message.getNickname(),
                UserRating.extremely_negative.name(),
                message.getRoomId()
        ).enqueue(new ReportCallback(chatViewModel, chatViewModel.resultState, message));
    }
}
