/*
 * Passes a count delivered by a database step to the owner's view model, which reloads users with
 * its current filter, its refreshing flag and that count.
 */
package app.chat.conversation;

import dalvinex.anonymous.chat.db.ResponseHandler;

public final class CounterResponseHandler implements ResponseHandler<Integer> {
    public final UserCountObserver owner;

    public CounterResponseHandler(final UserCountObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void handleResponse(final Integer n) {
        owner.viewModel.loadUsers(owner.viewModel.filter, owner.viewModel.refreshing, n);
    }
}
