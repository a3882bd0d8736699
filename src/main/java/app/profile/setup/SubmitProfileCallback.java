/*
 * Turns the outcome of the profile-creation request into the hosting activity's result and then
 * finishes that activity. On success it clears the stored referrer code and returns the submitted
 * profile under "profile" with result -1. On failure it returns result 3 with a message under
 * "error". A canceled call does nothing.
 */
package app.profile.setup;

import android.content.Intent;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.network.ChatCallback;

import retrofit2.Call;

public class SubmitProfileCallback extends ChatCallback<ACResponse<Void>> {
    public final SubmitProfileFragment fragment;
    /**
     * Kept because the response body is Void, so the profile that was sent is the one handed back
     * on success.
     */
    public final Profile profile;

    public SubmitProfileCallback(SubmitProfileFragment fragment, Profile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    @Override
    public void onApiError(Call<ACResponse<Void>> call, ApiError error) {
        // The failure paths check only the context before using the activity.
        if (this.fragment.getContext() == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("error", error.getMessage());
        this.fragment.getActivity().setResult(3, result);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onParseFailure(Call<ACResponse<Void>> call, Throwable t) {
        if (this.fragment.getContext() == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("error", this.fragment.getString(R.string.server_error));
        this.fragment.getActivity().setResult(3, result);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable t) {
        if (this.fragment.getContext() == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("error", this.fragment.getString(R.string.check_internet));
        this.fragment.getActivity().setResult(3, result);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
        // Success also requires the fragment to be added and not detached before it changes the
        // stored preference.
        if (this.fragment.isDetached() || !this.fragment.isAdded() || this.fragment.getContext() == null) {
            return;
        }
        // The referrer code is only sent once
        AppGlobals.setStringPref("referrerCode", "");
        Intent result = new Intent();
        result.putExtra("profile", this.profile);
        // -1 is Activity.RESULT_OK.
        this.fragment.getActivity().setResult(-1, result);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onCanceled(Call<ACResponse<Void>> call) {
    }
}
