package app.chat.ui2;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

/**
 * Shows the blacklist's progress bar while the blocked users sync, and reports a failed sync or
 * unblock with an alert.
 */
public class ProgressVisibilityObserver implements Observer {

    public final BlacklistFragment fragment;

    public ProgressVisibilityObserver(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        ViewState viewState = (ViewState) o;
        // A null state, or one that arrives before the view exists, changes nothing.
        if (viewState == null || this.fragment.progressBar == null) {
            return;
        }
        if (ViewState.State.LOADING.equals(viewState.state)) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.progressBar.setVisibility(View.GONE);
        if (ViewState.State.ERROR.equals(viewState.state) && this.fragment.getActivity() != null) {
            String message;
            if (ViewState.ErrorType.ERROR_NETWORK.equals(viewState.error)) {
                message = this.fragment.getString(R.string.check_internet);
            } else {
                // Server text is preferred; without it the generic server error is shown.
                message = !TextUtils.isEmpty(viewState.text) ? viewState.text : this.fragment.getString(R.string.server_error);
            }
            AppGlobals.showAlert(this.fragment.getActivity(), this.fragment.getString(R.string.failed), message, null);
        }
    }
}
