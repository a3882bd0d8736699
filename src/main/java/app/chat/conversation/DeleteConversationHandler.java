/*
 * Once the database step it is attached to has finished, sends the server delete for target
 * through the view model, which removes the local row if the request succeeds.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.ResponseHandler;

public class DeleteConversationHandler implements ResponseHandler<Void> {
    public final ConversationViewModel viewModel;
    public final String target;

    public DeleteConversationHandler(ConversationViewModel viewModel, String target) {
        this.viewModel = viewModel;
        this.target = target;
    }

    @Override
    public void handleResponse(Void v) {
        viewModel.deleteConversation(target);
    }
}
