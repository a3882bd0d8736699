package app.selfie.likes;

import android.text.TextUtils;
import android.view.View;

import d.s.v;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.chat.conversation.ViewState;
import app.viewmodel.SelfieLikesViewModel;

/**
 * Maps ViewState changes onto the progress bar, the swipe spinner and result dialogs. Null states
 * are ignored.
 */
public final class LikesStateObserver implements v {

    public final LikesFragment owner;

    @Override public final void a(Object objectViewState) {
        LikesFragment fragment = owner;
        ViewState viewState = (ViewState) objectViewState;
        if (viewState == null) {
            return;
        }
        // The branches rely on enum ordinal positions, so reordering the status constants changes
        // which branch runs. Other ordinals do nothing.
        int status = viewState.status.ordinal();
        if (status == 0) {
            // loading
            fragment.progressBar.setVisibility(View.VISIBLE);
            if (fragment.viewModel.isRefreshing) {
                fragment.swipeRefresh.setRefreshing(true);
            }
        } else if (status == 1) {
            // success
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.viewModel.isRefreshing) {
                fragment.swipeRefresh.setRefreshing(false);
            }
            // The flag is cleared after every finished load, so only a later user pull turns the
            // swipe spinner on again.
            fragment.viewModel.isRefreshing = false;
            // A success with a message reloads the list without the refresh flag, then shows the
            // message.
            if (!TextUtils.isEmpty(viewState.message)) {
                SelfieLikesViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    viewModel.loadSelfieLikes(false);
                }
                AppGlobals.showMessageDialog(fragment.D(), fragment.i0(R.string.success), viewState.message, null);
            }
        } else if (status == 4) {
            // failure
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.viewModel.isRefreshing) {
                fragment.swipeRefresh.setRefreshing(false);
            }
            fragment.viewModel.isRefreshing = false;
            ViewState.ErrorType errorType = viewState.errorType;
            // Ordinal 0 shows the connectivity text. Ordinal 1 prefers the server's message and
            // falls back to a generic server error. Null or other types show nothing.
            if (errorType != null) {
                int error = errorType.ordinal();
                if (error == 0) {
                    AppGlobals.showMessageDialog(fragment.D(), fragment.i0(R.string.failed), fragment.i0(R.string.check_internet), null);
                } else if (error == 1) {
                    String serverError = fragment.i0(R.string.server_error);
                    String message = !TextUtils.isEmpty(viewState.message) ? viewState.message : serverError;
                    AppGlobals.showMessageDialog(fragment.D(), fragment.i0(R.string.failed), message, null);
                }
            }
        }
    }

    public LikesStateObserver(LikesFragment owner) {
        this.owner = owner;
    }
}
