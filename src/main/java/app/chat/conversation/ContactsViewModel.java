package app.chat.conversation;

public class ContactsViewModel extends ConversationViewModel {
    public ContactsViewModel() {
        // Starts in SUCCESS with both extra fields null.
        state = new d.s.u<>();
        state.l(new ViewState(ViewState.ViewStatus.SUCCESS, null, null));
    }

    public d.s.u<ViewState> state;

}
