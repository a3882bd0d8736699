/*
 * Handles the reply to a profile update request from ProfileFragment, with the loading dialog
 * shown meanwhile. API, network and parse failures dismiss the loader and show a "failed" alert.
 * The alert carries the server's message, a check-internet text or a server-error text, and is
 * skipped when the fragment is detached. Cancellation only dismisses the loader. On success the
 * fragment's user is saved as JSON under "profile_json", then a success alert is shown.
 */
package app.chat.ui2;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;
import app.network.ChatCallback;
import com.google.gson.Gson;
import retrofit2.Call;

public class ProfileUpdateCallback extends ChatCallback<ACResponse<Void>> {
    public final ProfileFragment fragment;
    public final LoadingDialogFragment loader;

    public ProfileUpdateCallback(ProfileFragment fragment, LoadingDialogFragment loader) {
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public void onApiError(final Call<ACResponse<Void>> call, final ApiError error) {
        if (fragment.getContext() == null) {
            return;
        }

        loader.dismiss();
        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), error.getMessage(), null);
    }

    @Override
    public void onCanceled(final Call<ACResponse<Void>> call)  {
        // No context check: the loader is dismissed even for a detached fragment.
        loader.dismiss();
    }

    @Override
    public void onNetworkFailure(final Call<ACResponse<Void>> call, final Throwable t) {
        if (fragment.getContext() == null) {
            return;
        }

        loader.dismiss();
        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.check_internet), null);
    }

    @Override
    public void onParseFailure(final Call<ACResponse<Void>> call, final Throwable t) {
        if (fragment.getContext() == null) {
            return;
        }

        loader.dismiss();
        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.server_error), null);
    }

    @Override
    public void onSuccess(final Call<ACResponse<Void>> call, final ACResponse<Void> response) {
        // Runs before the context check, so the stored profile is updated even after the fragment
        // has left; it serializes fragment.user as it is when the reply arrives.
        AppGlobals.setStringPref("profile_json", new Gson().toJson(fragment.user));
        if (fragment.getContext() == null) {
            return;
        }

        loader.dismiss();
        AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.success), fragment.getString(R.string.success_update_profile), null);
    }
}
