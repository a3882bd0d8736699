/*
 * Callbacks for four profile events: cleared, loaded, saved and updated.
 */
package app.ui;

import dalvinex.anonymous.chat.backend.model.Profile;

public interface ProfileListener {

    void onProfileCleared();

    void onProfileLoaded(Profile profile);

    void onProfileSaved(Profile profile);

    void onProfileUpdated(Profile profile);
}
