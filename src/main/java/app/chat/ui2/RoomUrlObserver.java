package app.chat.ui2;

import app.message.ContactDetails;

/**
 * Builds the room URL as baseUrl + "/room/" + roomId once contact details arrive.
 */
public final class RoomUrlObserver implements d.s.v {
    public final RoomFragment roomFragment;

    public RoomUrlObserver(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override // d.s.v
    public final void a(Object obj) {
        ContactDetails details = (ContactDetails) obj;
        // Ignores null details, and does nothing while G() returns null.
        if (details != null && this.roomFragment.G() != null) {
            this.roomFragment.roomUrl = details.baseUrl + "/room/" + this.roomFragment.roomId;
        }
    }
}
