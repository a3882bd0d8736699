package adapter;

import android.view.View;

import app.chat.ui2.CollectionsFragment;
import app.chat.ui2.CollectionsPanel;
import app.chat.ui2.ConversationFragment;

/**
 * Closes the collections panel when it is open; when it is closed, the tap does nothing.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final ChatMessageAdapter.MessageActionListener host;

    public ActionClickListener(ChatMessageAdapter.MessageActionListener host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if(host != null){
            // The host must be a ConversationFragment and the panel a CollectionsFragment, or the
            // casts throw.
            CollectionsPanel panel = ((ConversationFragment) host).collectionsPanel;
            if (panel != null) {
                CollectionsFragment collections = (CollectionsFragment) panel;
                if (collections.isOpen) {
                    collections.close();
                }
            }
        }
    }
}
