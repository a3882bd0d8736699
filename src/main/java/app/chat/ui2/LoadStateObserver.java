package app.chat.ui2;

import android.content.Intent;
import android.text.TextUtils;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.UpdateAppActivity;
import dalvinex.anonymous.chat.utils.AppGlobals;
import app.chat.conversation.ViewState;

import java.util.Objects;

/**
 * Reacts to each load state pushed for the content list. Only ordinals 0, 1 and 4 of the status
 * change the UI; any other ordinal, or a null state, is ignored.
 */
public final class LoadStateObserver implements d.s.v {
    public final ContentListFragment fragment;

    public LoadStateObserver(ContentListFragment contentListFragment) {
        this.fragment = contentListFragment;
    }

    @Override
    public final void a(Object obj) {
        ContentListFragment contentListFragment = this.fragment;
        ViewState viewState = (ViewState) obj;
        Objects.requireNonNull(contentListFragment);
        if (viewState != null) {
            int ordinal = viewState.status.ordinal();
            // Ordinal 0 shows the progress bar (0 is View.VISIBLE). The swipe spinner is shown
            // only when the refresh came from the view model's refreshing flag.
            if (ordinal == 0) {
                contentListFragment.progressBar.setVisibility(0);
                if (contentListFragment.viewModel.isRefreshing) {
                    contentListFragment.swipeRefresh.setRefreshing(true);
                }
            } else if (ordinal == 1) {
                contentListFragment.progressBar.setVisibility(8);
                if (contentListFragment.viewModel.isRefreshing) {
                    contentListFragment.swipeRefresh.setRefreshing(false);
                }
                // The flag is cleared after any ordinal 1 or 4 state, so a later ordinal 0 state
                // shows only the progress bar.
                contentListFragment.viewModel.isRefreshing = false;
            } else if (ordinal == 4) {
                contentListFragment.progressBar.setVisibility(8);
                if (contentListFragment.viewModel.isRefreshing) {
                    contentListFragment.swipeRefresh.setRefreshing(false);
                }
                contentListFragment.viewModel.isRefreshing = false;
                ViewState.ErrorType errorType = viewState.errorType;
                if (errorType != null) {
                    int ordinal2 = errorType.ordinal();
                    if (ordinal2 == 0) {
                        AppGlobals.showAlert(contentListFragment.D(), contentListFragment.i0(R.string.failed), contentListFragment.i0(R.string.check_internet), null);
                    } else if (ordinal2 == 1) {
                        String errorMessage = contentListFragment.i0(R.string.server_error);
                        // A non-empty message from the state replaces the generic server error
                        // text.
                        if (!TextUtils.isEmpty(viewState.message)) {
                            errorMessage = viewState.message;
                        }
                        AppGlobals.showAlert(contentListFragment.D(), contentListFragment.i0(R.string.failed), errorMessage, null);
                    } else if (ordinal2 == 8) {
                        // Error ordinal 8 opens UpdateAppActivity instead of showing an alert.
                        contentListFragment.q1(new Intent(contentListFragment.G(), UpdateAppActivity.class));
                    }
                }
            }
        }
    }
}
