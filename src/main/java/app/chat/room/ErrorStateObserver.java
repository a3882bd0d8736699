/*
 * Reflects selfie loading state on the selfie room screen by showing or hiding the progress bar
 * and turning errors into alerts or snackbars. Cases are chosen by enum ordinal, so they depend on
 * the declaration order of the state and error enums.
 */
package app.chat.room;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.utils.AppGlobals;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;

public final class ErrorStateObserver implements Observer<ViewState> {
  public final SelfieRoomFragment fragment;

  public ErrorStateObserver(SelfieRoomFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(ViewState viewState) {
    if (viewState == null) {
      return;
    }
    // Ordinal 0 shows the bar, 1 hides it, 4 hides it and reports the error, and 8 or 9 show the
    // state text in a snackbar; other states are ignored.
    switch (viewState.state.ordinal()) {
      case 0:
        // While the view model is refreshing, the bar is left as it is.
        if (!fragment.selfieViewModel.refreshing) {
          fragment.progressBar.setVisibility(View.VISIBLE);
        }
        break;
      case 1:
        fragment.progressBar.setVisibility(View.GONE);
        break;
      case 4:
        fragment.progressBar.setVisibility(View.GONE);
        if (viewState.error != null) {
          // Removes the pending refresh runnable from the handler so it does not run after a
          // failure.
          fragment.refreshHandler.removeCallbacks(fragment.refreshRunnable);
          switch (viewState.error.ordinal()) {
            case 0:
              AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed),
                fragment.getString(R.string.check_internet), null);
              break;
            case 1:
            case 5: {
              String serverError = fragment.getString(R.string.server_error);
              // Text from the state is shown when present, and a null or empty text falls back to
              // the generic server error string.
              String message = !TextUtils.isEmpty(viewState.text) ? viewState.text : serverError;
              AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), message, null);
              break;
            }
            case 2:
            case 4:
              AppGlobals.showAlert(fragment.getActivity(),
                fragment.getString(R.string.no_credits_message_title), viewState.text, null);
              break;
            case 7:
              // Fragment.getString needs an attached fragment, so the alert is skipped when there
              // is no context.
              if (fragment.getContext() != null) {
                AppGlobals.showAlert(fragment.getActivity(),
                  fragment.getString(R.string.low_karma_title), viewState.text, null);
              }
              break;
            default:
              break;
          }
        }
        break;
      case 8:
      case 9:
        if (fragment.getContext() != null) {
          Snackbar.make(fragment.recyclerView, viewState.text, Snackbar.LENGTH_LONG).show();
        }
        break;
      default:
        break;
    }
  }
}
