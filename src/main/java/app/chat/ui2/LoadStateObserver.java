/*
 * Turns each load state of a users list fragment into its progress bar, its swipe spinner and, on
 * errors, an alert or an update screen. States are told apart only by enum ordinal: ordinal 0
 * shows progress, ordinals 1 and 4 end loading, and ordinal 4 also looks at the error type's
 * ordinal. The view model's refreshing flag marks a swipe-started load, so the spinner is only
 * touched for those loads and the flag is cleared once one ends. A null state, any other state
 * ordinal, and a null or other error ordinal change nothing further.
 */
package app.chat.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.UpdateAppActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;
import app.chat.conversation.ViewState;

import java.util.Objects;

public final class LoadStateObserver implements Observer {
    public final UsersFragment fragment;

    public LoadStateObserver(UsersFragment contentListFragment) {
        this.fragment = contentListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        UsersFragment contentListFragment = this.fragment;
        ViewState viewState = (ViewState) obj;
        // Fails with NullPointerException if the observer was built with a null fragment.
        Objects.requireNonNull(contentListFragment);
        if (viewState != null) {
            int ordinal = viewState.state.ordinal();
            // Ordinal 0 shows the progress bar. The swipe spinner is shown
            // only when the refresh came from the view model's refreshing flag.
            if (ordinal == 0) {
                contentListFragment.progressBar.setVisibility(View.VISIBLE);
                if (contentListFragment.viewModel.refreshing) {
                    contentListFragment.swipeRefresh.setRefreshing(true);
                }
            } else if (ordinal == 1) {
                contentListFragment.progressBar.setVisibility(View.GONE);
                if (contentListFragment.viewModel.refreshing) {
                    contentListFragment.swipeRefresh.setRefreshing(false);
                }
                // Cleared after the spinner is stopped, so a later load not started by a swipe
                // leaves the spinner alone.
                contentListFragment.viewModel.refreshing = false;
            } else if (ordinal == 4) {
                contentListFragment.progressBar.setVisibility(View.GONE);
                if (contentListFragment.viewModel.refreshing) {
                    contentListFragment.swipeRefresh.setRefreshing(false);
                }
                contentListFragment.viewModel.refreshing = false;
                // Ordinal 0 shows a check-internet alert, ordinal 1 a server-error alert and
                // ordinal 8 opens UpdateAppActivity.
                ViewState.ErrorType errorType = viewState.error;
                if (errorType != null) {
                    int ordinal2 = errorType.ordinal();
                    if (ordinal2 == 0) {
                        AppGlobals.showAlert(contentListFragment.getActivity(), contentListFragment.getString(R.string.failed), contentListFragment.getString(R.string.check_internet), null);
                    } else if (ordinal2 == 1) {
                        String errorMessage = contentListFragment.getString(R.string.server_error);
                        // Text sent with the state wins; a null or empty text falls back to the
                        // generic server error string.
                        if (!TextUtils.isEmpty(viewState.text)) {
                            errorMessage = viewState.text;
                        }
                        AppGlobals.showAlert(contentListFragment.getActivity(), contentListFragment.getString(R.string.failed), errorMessage, null);
                    } else if (ordinal2 == 8) {
                        contentListFragment.startActivity(new Intent(contentListFragment.getContext(), UpdateAppActivity.class));
                    }
                }
            }
        }
    }
}
