/*
 * On the confirm button, asks the game fragment's view model repository to submit a close for the
 * view model's conversation, sending the game's id and session id. Each id is null when the
 * fragment has no game or the game has no info, and the repository receives these nulls as they
 * are.
 */
package app.chat.ui2;

import android.content.DialogInterface;

import app.viewmodel.QuestionViewModel;
import dalvinex.anonymous.chat.backend.model.Game;
import dalvinex.anonymous.chat.backend.model.GameInfo;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final GameFragment owner;

    public ConfirmClickListener(GameFragment gameFragment) {
        this.owner = gameFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameFragment owner = this.owner;
        QuestionViewModel viewModel = owner.viewModel;
        Integer sessionId = null;
        Game game = owner.game;
        GameInfo info;
        Integer gameId;
        if (game != null && (info = game.getInfo()) != null) {
            gameId = info.getId();
        } else {
            gameId = null;
        }
        Game currentGame = owner.game;
        if (currentGame != null) {
            GameInfo currentInfo = currentGame.getInfo();
            if (currentInfo != null) {
                sessionId = currentInfo.getSessionId();
            }
        }
        viewModel.repository.submitClose(viewModel.conversationId, gameId, sessionId);
    }
}
