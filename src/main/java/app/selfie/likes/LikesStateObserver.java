/*
 * Maps each ViewState from the likes status LiveData onto LikesFragment's progress bar, refresh
 * spinner and alert dialogs. The view model's refreshing flag decides whether the spinner is
 * touched, and both end states clear it. A success carrying text also triggers a non-forced reload
 * of the likes before that text is shown.
 */
package app.selfie.likes;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.chat.conversation.ViewState;
import app.viewmodel.SelfieLikesViewModel;

public final class LikesStateObserver implements Observer {

    public final LikesFragment owner;

    @Override public final void onChanged(Object objectViewState) {
        LikesFragment fragment = owner;
        ViewState viewState = (ViewState) objectViewState;
        if (viewState == null) {
            return;
        }
        // States are matched by ordinal; any ordinal other than 0, 1 or 4 changes nothing.
        int status = viewState.state.ordinal();
        if (status == 0) {
            // loading
            fragment.progressBar.setVisibility(View.VISIBLE);
            // The spinner is driven only while refreshing is set, so a plain load shows just the
            // progress bar.
            if (fragment.viewModel.refreshing) {
                fragment.swipeRefresh.setRefreshing(true);
            }
        } else if (status == 1) {
            // success
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.viewModel.refreshing) {
                fragment.swipeRefresh.setRefreshing(false);
            }
            fragment.viewModel.refreshing = false;
            // A success without text only hides the progress. Non-empty text reloads the likes
            // without forcing and shows that text under the success title.
            if (!TextUtils.isEmpty(viewState.text)) {
                SelfieLikesViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    viewModel.loadSelfieLikes(false);
                }
                AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.success), viewState.text, null);
            }
        } else if (status == 4) {
            // failure
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.viewModel.refreshing) {
                fragment.swipeRefresh.setRefreshing(false);
            }
            fragment.viewModel.refreshing = false;
            ViewState.ErrorType errorType = viewState.error;
            // Error ordinal 0 shows the check-internet message. Ordinal 1 shows the state's text,
            // or the generic server error when the text is empty. A null error type or any other
            // ordinal shows no alert.
            if (errorType != null) {
                int error = errorType.ordinal();
                if (error == 0) {
                    AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), fragment.getString(R.string.check_internet), null);
                } else if (error == 1) {
                    String serverError = fragment.getString(R.string.server_error);
                    String message = !TextUtils.isEmpty(viewState.text) ? viewState.text : serverError;
                    AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), message, null);
                }
            }
        }
    }

    public LikesStateObserver(LikesFragment owner) {
        this.owner = owner;
    }
}
