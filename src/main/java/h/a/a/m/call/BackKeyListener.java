/*
 * Consumes the back key for the dialog it is attached to: onKey returns true only for
 * KEYCODE_BACK, and the constructor argument is unused.
 */
package h.a.a.m.call;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {

  public BackKeyListener(CallFragment owner) {
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return false;
  }
}
