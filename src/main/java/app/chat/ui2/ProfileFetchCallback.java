/*
 * Handles the response of a profile request for a ProfileFragment. On success it caches the
 * profile, rebuilds the fragment's user from it and asks the fragment to redraw; an API error is
 * shown in an alert only while the fragment is attached, and cancellation, network and parse
 * failures are ignored.
 */
package app.chat.ui2;

import app.network.ChatCallback;
import app.util3.UserUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;
import retrofit2.Call;

public class ProfileFetchCallback extends ChatCallback<ACResponse<Profile>> {
  public final ProfileFragment profileHost;

  public ProfileFetchCallback(ProfileFragment host) {
    this.profileHost = host;
  }

  @Override
  public void onSuccess(Call<ACResponse<Profile>> call, ACResponse<Profile> response) {
    Profile profile = response.getData();
    // A response without data leaves the fragment's user and display untouched.
    if (profile == null) return;
    UserUtils.cacheProfile(profile);
    // A new User is filled from the profile, replacing the previous object rather than updating
    // it.
    profileHost.user = new User();
    profileHost.user.internalConvert(profile);
    profileHost.refreshProfile();
  }

  @Override
  public void onApiError(Call<ACResponse<Profile>> call, ApiError result) {
    if (!profileHost.isAdded()) return;
    AppGlobals.showAlert(
        profileHost.getActivity(), profileHost.getString(R.string.failed), result.getMessage(), null);
  }

  @Override
  public void onCanceled(Call<ACResponse<Profile>> call) {}

  @Override
  public void onNetworkFailure(Call<ACResponse<Profile>> call, Throwable t) {}

  @Override
  public void onParseFailure(Call<ACResponse<Profile>> call, Throwable t) {}
}
