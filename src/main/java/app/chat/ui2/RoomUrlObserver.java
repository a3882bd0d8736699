/*
 * Builds the room URL on the compose fragment whenever contact details change.
 */
package app.chat.ui2;

import androidx.lifecycle.Observer;

import app.message.ContactDetails;

public final class RoomUrlObserver implements Observer {
    public final MessageComposeFragment roomFragment;

    public RoomUrlObserver(MessageComposeFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ContactDetails details = (ContactDetails) obj;
        // Ignores null details, and does nothing while getContext() returns null.
        if (details != null && this.roomFragment.getContext() != null) {
            // Joins the details title, "/room/" and the fragment's roomId: a title t with roomId 7
            // gives t/room/7.
            this.roomFragment.roomUrl = details.title + "/room/" + this.roomFragment.roomId;
        }
    }
}
