/*
 * Click handler that starts the game screen in "ShareRoom" mode for the owner's roomId, passing
 * null for the other arguments.
 */
package app.chat.ui2;

import android.view.View;

import dalvinex.anonymous.chat.activity.GameActivity;

public final class ShareClickListener implements View.OnClickListener
  {
    public final MessageComposeFragment owner;

    @Override
    public final void onClick(View it)
      {
      owner.startActivity(
        GameActivity.Companion.createIntent(owner.requireContext(), null, "ShareRoom", null, owner.roomId));
      // The owner's compose state then resets to INIT.
      owner.setState(MessageComposeFragment.ComposeState.INIT);
      }

    public ShareClickListener(MessageComposeFragment owner)
      {
        super();
        this.owner = owner;
      }
  }
