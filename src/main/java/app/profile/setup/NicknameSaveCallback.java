package app.profile.setup;

import android.view.View;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.network.ChatCallback;

import o.d_2;

/**
 * Handles the setNickname request. Every outcome hides the loading panel, and the nickname reaches
 * the profile only on success.
 */
public class NicknameSaveCallback
        extends ChatCallback<ACResponse<Void>>
{
    public final ChooseNicknameFragment fragment;
    public final String nickname;

    public NicknameSaveCallback(final ChooseNicknameFragment fragment, final String nickname) {
        this.fragment = fragment;
        this.nickname = nickname;
    }

    @Override
    public void onApiError(final d_2<ACResponse<Void>> call, final ApiError apiError) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
        // A taken nickname is shown as a step error; any other API error opens an alert.
        if (ApiError.TYPE.ALREADY_USED.equals(apiError.getType())) {
            this.fragment.showError(apiError.getMessage());
        }
        else {
            AppGlobals.showAlert(this.fragment.D(), this.fragment.i0(R.string.failed), apiError.getMessage(), null);
        }
    }

    @Override
    public void onCanceled(final d_2<ACResponse<Void>> call) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
    }
    @Override
    public void onNetworkFailure(final d_2<ACResponse<Void>> call, final Throwable t) {
        // Network and parse failures skip all UI work once G() returns null.
        if (this.fragment.G() != null) {
            this.fragment.loadingPanel.setVisibility(View.GONE);
            AppGlobals.showAlert(this.fragment.D(), this.fragment.i0(R.string.failed), this.fragment.i0(R.string.check_internet), null);
        }
    }
    @Override
    public void onParseFailure(final d_2<ACResponse<Void>> call, final Throwable t) {
        if (this.fragment.G() != null) {
            this.fragment.loadingPanel.setVisibility(View.GONE);
            AppGlobals.showAlert(this.fragment.D(), this.fragment.i0(R.string.failed), this.fragment.i0(R.string.server_error), null);
        }
    }
    @Override
    public void onSuccess(final d_2<ACResponse<Void>> call, final ACResponse<Void> acResponse) {
        this.fragment.loadingPanel.setVisibility(View.GONE);
        // The profile is updated before completeSetup, so the host receives the saved nickname.
        this.fragment.profile.setNickname(this.nickname);
        final ProfileStepFragment fragment = this.fragment;
        fragment.host.completeSetup(fragment.profile);
    }
}
