package app.chat.ui2;

import android.content.DialogInterface;
import android.widget.ListView;

import app.chat.conversation.ReportUserCallback;
import app.chat.conversation.UserBlockViewModel;
import app.model.ReportReason;
import app.network.RetryCall;
import app.util.AppUtils;
import app.viewmodel.MessagesViewModel;

/**
 * Report button of the report dialog: sends the reason checked in the list for the conversation
 * of the callback's view model. The result goes to ReportUserCallback, which posts to the user
 * repository's events.
 */
public final class ReportSubmitClickListener implements DialogInterface.OnClickListener {
    public final EnumListFragment fragment;
    public final EnumListFragment.Marker callback;
    public final ListView reasonList;

    public ReportSubmitClickListener(EnumListFragment fragment, EnumListFragment.Marker callback, ListView reasonList) {
        this.fragment = fragment;
        this.callback = callback;
        this.reasonList = reasonList;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The checked row indexes fragment.values, the same order the dialog's adapter lists.
        ReportReason reason = fragment.values.get(reasonList.getCheckedItemPosition());
        MessagesViewModel viewModel = ((ViewModelBinder) callback).model;
        UserBlockViewModel repository = viewModel.userRepository;
        String conversationId = viewModel.conversationId;
        new RetryCall<>(AppUtils.getApiService().reportUser(repository.getApi().userId, repository.getApi().password,
                conversationId, reason.getValue())).enqueue(new ReportUserCallback(repository, conversationId));
        dialogInterface.dismiss();
    }
}
