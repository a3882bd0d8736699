/*
 * Handles a profile fetch response. When data is present, it caches the profile through
 * UserUtils.cacheProfile and, if a listener was given, converts the Profile into a new User and
 * passes it to onUserLoaded. A response without data and all four failure callbacks do nothing, so
 * in those cases the listener is not called and no error reaches it.
 */
package app.util3;

import app.network.ChatCallback;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.User;

import retrofit2.Call;

public class ProfileFetchCallback extends ChatCallback<ACResponse<Profile>> {
    public final UserCallback listener;

    public ProfileFetchCallback(UserCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<ACResponse<Profile>> call, ACResponse<Profile> response) {
        if (response.getData() == null) {
            return;
        }
        // Caching happens even when no listener was supplied.
        UserUtils.cacheProfile(response.getData());
        if (listener != null) {
            User user = new User();
            user.internalConvert(response.getData());
            listener.onUserLoaded(user);
        }
    }

    @Override
    public void onApiError(Call<ACResponse<Profile>> call, ApiError error) {}

    @Override
    public void onCanceled(Call<ACResponse<Profile>> call) {}

    @Override
    public void onNetworkFailure(Call<ACResponse<Profile>> call, Throwable failureError) {}

    @Override
    public void onParseFailure(Call<ACResponse<Profile>> call, Throwable failureError) {}
}
