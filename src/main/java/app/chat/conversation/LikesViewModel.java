package app.chat.conversation;

/**
 * View model whose events carry the results of likes requests.
 */
public class LikesViewModel extends CancellableCallsViewModel {

    public d.s.u<ViewState> events = new d.s.u<>();
}
