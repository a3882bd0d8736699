/*
 * Dialog button listener that ends the call attempt by calling finishCall on the fragment it was
 * created with.
 */
package h.a.a.m.call;

import android.content.DialogInterface;

public final class CallDoneClickListener implements DialogInterface.OnClickListener {
  public final CallFragment fragment;

  public CallDoneClickListener(CallFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.finishCall();
  }
}
