/*
 * Stores a conversation reply's target user and status locally. It converts and inserts the target
 * as a ConversationUser, then looks up the conversation by that user's nickname. A found
 * conversation has its target, blocked flag, report and game status refreshed; otherwise a new row
 * is inserted, but only when the reply carries a positive id.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.backend.response.ConversationResponse;
import dalvinex.anonymous.chat.db.AnonymousChatDataBase;
import dalvinex.anonymous.chat.db.ConversationModel;
import dalvinex.anonymous.chat.db.ConversationUser;
import dalvinex.anonymous.chat.db.DatabaseOperation;
import dalvinex.anonymous.chat.db.model.GameStatus;
import dalvinex.anonymous.chat.db.model.Report;

public class SaveConversationOperation extends DatabaseOperation<Void> {

    public final ConversationResponse response;

    public SaveConversationOperation(ChatMessageViewModel viewModel, ConversationResponse response) {
        this.response = response;
    }

    public Void execute() {
        // A null reply or a missing target writes nothing.
        if(response == null || response.getTarget() == null)
            return null;
        ConversationUser convUser = ConversationUser.convert(response.getTarget());
        AnonymousChatDataBase.getInstance().userDao().insertConversationUsers(convUser);
        ConversationModel model = AnonymousChatDataBase.getInstance().conversationDao().findByTarget(convUser.getNickname());
        // An existing row keeps its own id, and only its target, blocked, report and game fields
        // are replaced.
        if(model != null) {
            model.setTarget(convUser);
            model.setBlocked(response.isBlocked());
            model.setReport(Report.convert(response.getReport()));
            model.setGame(GameStatus.Companion.convert(response.getGame()));
            AnonymousChatDataBase.getInstance().conversationDao().update(model);
        } else {
            // An id of 0 or below creates no conversation row, though the user row above is
            // already stored.
            if(response.getId() > 0) {
                model = new ConversationModel();
                model.setTarget(convUser);
                model.setBlocked(response.isBlocked());
                model.setId(response.getId());
                model.setReport(Report.convert(response.getReport()));
                model.setGame(GameStatus.Companion.convert(response.getGame()));
                AnonymousChatDataBase.getInstance().conversationDao().insert(model);
            }
        }
        return null;
    }
}
