/*
 * Mirrors the invite-link loading state of an InviteFriendFragment. LOADING shows one loading
 * dialog, found again by the tag "shareInfoLoading" so repeated updates do not stack dialogs; any
 * other state dismisses it. On ERROR an empty status text gets a network or general message,
 * sending and copying are disabled, and any error text from the state appears in a warning alert.
 */
package app.chat.ui2;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import app.chat.conversation.ViewState;
import app.util.AppUtils;
import dalvinex.anonymous.chat.R;

public final class ShareInfoObserver implements Observer<ViewState> {
  public final InviteFriendFragment host;

  @Override
  public final void onChanged(ViewState o) {
    InviteFriendFragment host = this.host;
    ViewState state = (ViewState) o;
    // Null states and updates arriving after the fragment has lost its context are dropped.
    if (state == null || host.getContext() == null) {
      return;
    }

    DialogFragment loadingDialog =
        (LoadingDialogFragment) host.getParentFragmentManager().findFragmentByTag("shareInfoLoading");
    if (ViewState.State.LOADING.equals(state.state)) {
      if (loadingDialog == null) {
        LoadingDialogFragment.withMessage(host.getString(R.string.generating_invite_link))
            .show(
                host.getParentFragmentManager(),
                "shareInfoLoading");
      }
    } else {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }

      if (ViewState.State.ERROR.equals(state.state)) {
        // Without a link yet, sharing is disabled and the reason is shown.
        if (TextUtils.isEmpty(host.statusText.getText())) {
          if (ViewState.ErrorType.ERROR_NETWORK.equals(state.error)) {
            host
                .statusText
                .setText(R.string.share_info_no_internet_message);
          } else {
            host
                .statusText
                .setText(R.string.share_info_error_message);
          }

          host.sendButton.setEnabled(false);
          host.copyButton.setEnabled(false);
        }

        // This alert shows on every error that carries text, even when the status text was already
        // filled.
        if (!TextUtils.isEmpty(state.text)) {
          AppUtils.showAlertDialog(
              host.getContext(), host.getString(R.string.warning), state.text, null, null);
        }
      }
    }
  }

  public ShareInfoObserver(InviteFriendFragment host) {
    this.host = host;
  }
}
