/*
 * Drives the rooms list progress bar and swipe-refresh spinner from view state, and shows alerts
 * for network and server errors. States and errors are matched by ordinal, so the cases depend on
 * the declaration order of the enums.
 */
package app.chat.room;

import android.text.TextUtils;
import android.view.View;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;

public final class SelfieStateObserver2 implements Observer<ViewState> {
  public final RoomsListFragment fragment;

  public SelfieStateObserver2(RoomsListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(ViewState viewState) {
    if (viewState == null) {
      return;
    }
    switch (viewState.state.ordinal()) {
      case 0:
        fragment.progressBar.setVisibility(View.VISIBLE);
        // The swipe spinner follows only loads that the view model has flagged as refreshing.
        if (fragment.viewModel.refreshing) {
          fragment.swipeRefresh.setRefreshing(true);
        }
        break;
      case 1:
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.viewModel.refreshing) {
          fragment.swipeRefresh.setRefreshing(false);
        }
        // The flag is cleared on both success and error, so the next load is not treated as a
        // refresh unless it is set again.
        fragment.viewModel.refreshing = false;
        break;
      case 4:
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.viewModel.refreshing) {
          fragment.swipeRefresh.setRefreshing(false);
        }
        fragment.viewModel.refreshing = false;
        if (viewState.error != null) {
          switch (viewState.error.ordinal()) {
            case 0:
              AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed),
                fragment.getString(R.string.check_internet), null);
              break;
            case 1:
            case 5: {
              String serverError = fragment.getString(R.string.server_error);
              // Prefers the error text from the state and falls back to the generic server error
              // when that text is null or empty.
              String message = !TextUtils.isEmpty(viewState.text) ? viewState.text : serverError;
              AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), message, null);
              break;
            }
            default:
              break;
          }
        }
        break;
      default:
        break;
    }
  }
}
