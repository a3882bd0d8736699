/*
 * Turns the outcome of the profile fetch into the hosting activity's result and then finishes that
 * activity. On success the result is -1 with the fetched profile under "profile". An unknown-id
 * API error gives result 2. Any other failure gives result 3 with a message under "error". Each
 * handler first returns when the fragment has no activity, and a canceled call leaves the activity
 * open.
 */
package app.profile.setup;

import android.content.Intent;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import app.network.ChatCallback;

import retrofit2.Call;

public class LoadProfileCallback extends ChatCallback<ACResponse<Profile>> {
    public final LoadProfileFragment fragment;

    public LoadProfileCallback(LoadProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApiError(Call<ACResponse<Profile>> call, ApiError error) {
        // Only the activity is checked because this path uses the error's own message and reads no
        // resources.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // An unknown id is reported with its own result code
        if (ApiError.TYPE.UNKNOWN_ID.equals(error.getType())) {
            this.fragment.getActivity().setResult(2);
            this.fragment.getActivity().finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("error", error.getMessage());
        this.fragment.getActivity().setResult(3, result);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onParseFailure(Call<ACResponse<Profile>> call, Throwable t) {
        // The context is also needed here because getString reads a string resource.
        if (this.fragment.getActivity() == null || this.fragment.getContext() == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("error", this.fragment.getString(R.string.server_error));
        this.fragment.getActivity().setResult(3, result);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onNetworkFailure(Call<ACResponse<Profile>> call, Throwable t) {
        if (this.fragment.getActivity() == null || this.fragment.getContext() == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("error", this.fragment.getString(R.string.check_internet));
        this.fragment.getActivity().setResult(3, result);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onSuccess(Call<ACResponse<Profile>> call, ACResponse<Profile> response) {
        if (this.fragment.getActivity() == null || this.fragment.getContext() == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("profile", response.getData());
        // -1 is Activity.RESULT_OK.
        this.fragment.getActivity().setResult(-1, result);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onCanceled(Call<ACResponse<Profile>> call) {
    }
}
