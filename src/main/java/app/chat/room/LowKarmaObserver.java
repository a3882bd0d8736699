/*
 * Watches view state on the selfie actions screen and clears the most-liked switch when a filtered
 * request fails. Only the error state with the low-karma error type, while the view model's filter
 * is on, has any effect; every other state is ignored.
 */
package app.chat.room;

import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;

public final class LowKarmaObserver implements Observer<ViewState> {
  public final SelfieActionsFragment fragment;

  public LowKarmaObserver(SelfieActionsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(ViewState viewState) {
    // untick the switch when the request was refused for low karma
    if (viewState != null && ViewState.State.ERROR.equals(viewState.state)
      && ViewState.ErrorType.ERROR_LOW_KARMA_TEXT.equals(viewState.error)
      && fragment.viewModel.withFilter) {
      fragment.mostLikedSwitch.setChecked(false);
    }
  }
}
