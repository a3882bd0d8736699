package app.chat.ui2;

import android.content.DialogInterface;
import android.widget.ListView;

import app.chat.conversation.FriendsViewModel;
import app.model.UserRating;
import app.network.RetryCall;
import app.util.AppUtils;
import app.viewmodel.MessagesViewModel;

/**
 * Rate button of the rating dialog: sends the rating checked in the list for the conversation's
 * user. The result goes to RateUserCallback, which posts to the state that the chat shows action
 * results from.
 */
public final class RateSubmitClickListener implements DialogInterface.OnClickListener {
    public final ValueListFragment fragment;
    public final MessagesViewModel viewModel;
    public final ListView ratingList;

    public RateSubmitClickListener(ValueListFragment fragment, MessagesViewModel viewModel, ListView ratingList) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.ratingList = ratingList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The checked row indexes fragment.options, the order the dialog's adapter lists.
        UserRating rating = fragment.options.get(ratingList.getCheckedItemPosition());
        FriendsViewModel repository = viewModel.roomRepository;
        String target = viewModel.conversationId;
        // No room: a rating from a conversation.
        new RetryCall<>(AppUtils.getApiService().rateUser(repository.getApi().userId, repository.getApi().password,
                target, rating.getValue(), null)).enqueue(new RateUserCallback(repository, target));
        dialogInterface.dismiss();
    }
}
