/*
 * Runs once the user confirms closing a game. It reads the game id and session id from the
 * fragment's current GameStatus and submits a close request for the panel's target through the
 * view model's repository. When there is no status, both ids are passed on as null.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import app.chat.conversation.GameStatusViewModel;
import app.viewmodel.GamePanelViewModel;
import dalvinex.anonymous.chat.db.model.GameStatus;

import kotlin.jvm.internal.Intrinsics;

public final class CloseGameConfirmListener implements DialogInterface.OnClickListener {
    public final GamePanelFragment fragment;

    public CloseGameConfirmListener(GamePanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GamePanelFragment fragment = this.fragment;
        GamePanelViewModel viewModel = fragment.viewModel;
        // An unset viewModel or target fails with an uninitialized-property exception, so nothing
        // is submitted.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else {
            // The status is read twice, once for each id, and a null status yields a null id in
            // each case.
            GameStatus status = fragment.getStatus();
            Integer id1 = status == null ? null : status.getId();
            GameStatus status2 = fragment.getStatus();
            Integer sessionId = status2 == null ? null : status2.getSessionId();
            GameStatusViewModel repository = viewModel.repository;
            String target = viewModel.target;
            if (target == null) {
                Intrinsics.throwUninitializedPropertyAccessException("target");
                throw null;
            }
            repository.submitClose(target, id1, sessionId);
        }
    }
}
