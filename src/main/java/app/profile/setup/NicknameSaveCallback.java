/*
 * Handles the server reply to the nickname check started by NicknameSubmitListener. Outcomes hide
 * the loading panel that listener showed; network and parse failures do so only while the fragment
 * is attached. API, network and parse failures report an error. Success stores the nickname on the
 * profile and hands the profile to onProfileSaved.
 */
package app.profile.setup;

import android.view.View;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.network.ChatCallback;

import retrofit2.Call;

public class NicknameSaveCallback
        extends ChatCallback<ACResponse<Void>>
{
    public final ChooseNicknameFragment fragment;
    /**
     * The nickname as sent, kept so that success stores exactly what the server checked rather
     * than whatever the field holds by then.
     */
    public final String nickname;

    public NicknameSaveCallback(final ChooseNicknameFragment fragment, final String nickname) {
        this.fragment = fragment;
        this.nickname = nickname;
    }

    @Override
    public void onApiError(final Call<ACResponse<Void>> call, final ApiError apiError) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
        // Once detached, nothing is shown.
        if (this.fragment.getContext() == null) {
            return;
        }
        // An ALREADY_USED error is shown inline through showError so the user can pick another
        // name; any other API error becomes an alert with the server's message.
        if (ApiError.TYPE.ALREADY_USED.equals(apiError.getType())) {
            this.fragment.showError(apiError.getMessage());
        }
        else {
            AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed), apiError.getMessage(), null);
        }
    }

    @Override
    public void onCanceled(final Call<ACResponse<Void>> call) {
        // A canceled call only hides the panel and shows nothing.
        this.fragment.loadingPanel.setVisibility(View.GONE);
    }
    @Override
    public void onNetworkFailure(final Call<ACResponse<Void>> call, final Throwable t) {
        // Network and parse failures skip all UI work once getContext() returns null.
        if (this.fragment.getContext() != null) {
            this.fragment.loadingPanel.setVisibility(View.GONE);
            AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed), this.fragment.getString(R.string.check_internet), null);
        }
    }
    @Override
    public void onParseFailure(final Call<ACResponse<Void>> call, final Throwable t) {
        if (this.fragment.getContext() != null) {
            this.fragment.loadingPanel.setVisibility(View.GONE);
            AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed), this.fragment.getString(R.string.server_error), null);
        }
    }
    @Override
    public void onSuccess(final Call<ACResponse<Void>> call, final ACResponse<Void> acResponse) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
        // The nickname is set before onProfileSaved so the listener receives the completed
        // profile.
        this.fragment.profile.setNickname(this.nickname);
        final ProfileStepFragment fragment = this.fragment;
        fragment.profileListener.onProfileSaved(fragment.profile);
    }
}
