/*
 * Closes the chat screen's input panel when the view is tapped. The host is cast to
 * ChatScrollFragment and its inputPanel to CollectionsFragment, and togglePanel is called only
 * while panelOpen is true.
 */
package adapter;

import android.view.View;

import app.chat.ui2.CollectionsFragment;
import app.chat.ui2.UsersMarker;
import app.chat.ui2.ChatScrollFragment;

public final class ActionClickListener implements View.OnClickListener {

    public final ChatMessageAdapter.MessageActionListener host;

    public ActionClickListener(ChatMessageAdapter.MessageActionListener host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if(host != null){
            UsersMarker panel = ((ChatScrollFragment) host).inputPanel;
            if (panel != null) {
                CollectionsFragment collections = (CollectionsFragment) panel;
                // Toggling only while open means a tap can close the panel but never opens it.
                if (collections.panelOpen) {
                    collections.togglePanel();
                }
            }
        }
    }
}
