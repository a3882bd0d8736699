/*
 * Implements the item fragment's action callback by showing a success alert about the reported
 * selfie once the action completes, with no button listeners.
 */
package app.chat.room;

import dalvinex.anonymous.chat.R;

import app.util.AppUtils;

public final class ReportSuccessCallback implements SelfieItemFragment.SelfieActionCallback {
  public final SelfieItemFragment fragment;

  public ReportSuccessCallback(SelfieItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActionDone() {
    AppUtils.showAlertDialog(fragment.getContext(),
      fragment.getString(R.string.success),
      fragment.getString(R.string.report_selfie_success),
      null, null);
  }
}
