/*
 * Handles the reply to a profile update made for AvatarItemsFragment, holding the fragment, its
 * loading dialog and the user that was sent. Each failure dismisses the dialog and shows a failure
 * alert carrying the API message, a connection hint or a server-error text. Success pushes the
 * user into the avatar adapter and stores it as JSON under profile_json before showing a
 * confirmation.
 */
package app.ui.boost;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.User;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.network.ChatCallback;
import app.chat.ui2.LoadingDialogFragment;

import com.google.gson.Gson;

import retrofit2.Call;

public class ProfileUpdateCallback extends ChatCallback<ACResponse<Void>> {
  public final AvatarItemsFragment fragment;
  public final LoadingDialogFragment loadingDialog;
  public final User user;

  public ProfileUpdateCallback(AvatarItemsFragment fragment, LoadingDialogFragment loadingDialog, User user) {
    super();
    this.fragment = fragment;
    this.loadingDialog = loadingDialog;
    this.user = user;
  }

  @Override
  public void onCanceled(Call<ACResponse<Void>> call) {
    // Cancellation only dismisses the dialog, with no message and no context check.
    this.loadingDialog.dismiss();
  }

  @Override
  public void onApiError(Call<ACResponse<Void>> call, ApiError error) {
    // Does nothing once the fragment has left its context.
    if (this.fragment.getContext() == null) return;
    this.loadingDialog.dismiss();
    AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed), error.getMessage(), null);
  }

  @Override
  public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable t) {
    if (this.fragment.getContext() == null) return;
    this.loadingDialog.dismiss();
    AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed), this.fragment.getString(R.string.check_internet), null);
  }

  @Override
  public void onParseFailure(Call<ACResponse<Void>> call, Throwable t) {
    if (this.fragment.getContext() == null) return;
    this.loadingDialog.dismiss();
    AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed), this.fragment.getString(R.string.server_error), null);
  }

  @Override
  public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
    Gson jsonMapper = new Gson();
    // The adapter and the stored profile are updated before the attachment check, so they change
    // even after the fragment detaches; the adapter is null until the fragment's onCreateView has
    // run.
    if (this.fragment.avatarAdapter != null) {
      this.fragment.avatarAdapter.currentUser = user;
      this.fragment.avatarAdapter.notifyDataSetChanged();
      this.fragment.avatarAdapter.notifyDataSetChanged();
    }
    // Stored as Gson JSON under the profile_json key that AvatarItemsFragment's preference
    // listener matches.
    AppGlobals.setStringPref("profile_json", jsonMapper.toJson(this.user));
    if (this.fragment.getContext() == null) return;
    this.loadingDialog.dismiss();
    AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.success), this.fragment.getString(R.string.success_update_profile), null);
  }
}
