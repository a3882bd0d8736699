/*
 * On confirmation, sends a blockUser request for the conversation shown by the owning
 * ChatScrollFragment. The conversation id and the credentials are read from that fragment's
 * MessagesViewModel and its UserBlockViewModel's API at click time. The call is wrapped in a
 * RetryCall and enqueued with a BlockUserCallback that receives the same repository and
 * conversation id. The pressed button is never checked.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import app.chat.conversation.BlockUserCallback;
import app.chat.conversation.UserBlockViewModel;
import app.network.RetryCall;
import retrofit2.Call;
import app.util.AppUtils;
import app.viewmodel.MessagesViewModel;

public final class ReportConfirmListener implements DialogInterface.OnClickListener {
    public final ChatScrollFragment dialogOwner;

    public ReportConfirmListener(ChatScrollFragment dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessagesViewModel viewModel = dialogOwner.viewModel;
        UserBlockViewModel repository = viewModel.userRepository;
        String conversationId = viewModel.conversationId;
        Call call = AppUtils.getApiService()
                .blockUser(repository.getApi().userId, repository.getApi().password, conversationId);
        RetryCall retryCall = new RetryCall<>(call);
        retryCall.enqueue(new BlockUserCallback(repository, conversationId));
    }

}
