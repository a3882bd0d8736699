package app.chat.ui2;

import android.text.TextUtils;

import app.chat.conversation.ViewState;
import app.util.AppUtils;
import dalvinex.anonymous.chat.R;

/**
 * Shows a loading dialog while the invite link is generated, closes it on any other state, and
 * reports errors.
 */
public final class ShareInfoObserver implements d.s.v {
  public final InviteFriendFragment host;

  @Override
  public final void a(Object o) {
    InviteFriendFragment host = this.host;
    ViewState state = (ViewState) o;
    if (state == null || host.G() == null) {
      return;
    }

    d.p.b.l_2 loadingDialog =
        (LoadingDialogFragment) host.V().I("shareInfoLoading");
    if (ViewState.State.LOADING.equals(state.state)) {
      if (loadingDialog == null) {
        LoadingDialogFragment.withMessage(host.i0(R.string.generating_invite_link))
            .x1(
                host.V(),
                "shareInfoLoading");
      }
    } else {
      if (loadingDialog != null) {
        loadingDialog.t1();
      }

      if (ViewState.State.ERROR.equals(state.state)) {
        // Without a link yet, sharing is disabled and the reason is shown.
        if (TextUtils.isEmpty(host.statusText.getText())) {
          if (ViewState.ErrorType.ERROR_NETWORK.equals(state.errorType)) {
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

        // Any non-empty state text also appears in a warning alert.
        if (!TextUtils.isEmpty(state.text)) {
          AppUtils.showAlertDialog(
              host.G(), host.i0(R.string.warning), state.text, null, null);
        }
      }
    }
  }

  public ShareInfoObserver(InviteFriendFragment host) {
    this.host = host;
  }
}
