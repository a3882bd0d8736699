/*
 * Flips the fragment's most-liked switch each time the view it is attached to is clicked.
 */
package app.chat.room;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
  public final SelfieActionsFragment fragment;

  public ToggleClickListener(SelfieActionsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.mostLikedSwitch.toggle();
  }
}
