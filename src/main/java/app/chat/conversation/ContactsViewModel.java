/*
 * Holds a view state whose first value is SUCCESS with no error type or message.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;

public class ContactsViewModel extends ConversationViewModel {
    public ContactsViewModel() {
        state = new MutableLiveData<>();
        state.setValue(new ViewState(ViewState.State.SUCCESS, null, null));
    }

    public MutableLiveData<ViewState> state;

}
