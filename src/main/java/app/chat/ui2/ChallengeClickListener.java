/*
 * Opens the challenge dialog on click, handing it the owner's target as the "target" argument and
 * showing it under the "challenge_dialog" tag.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.View;

public final class ChallengeClickListener implements View.OnClickListener
  {
    public final ReportFragment owner;

    @Override
    public final void onClick(View it)
      {
        // The target is read at click time, not when the listener is built.
        String target = owner.target;
        ChallengeDialogFragment dialog = new ChallengeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        dialog.setArguments(bundle);
        dialog.show(owner.requireFragmentManager(), "challenge_dialog");
      }

    public ChallengeClickListener(ReportFragment owner)
      {
        super();
        this.owner = owner;
      }
  }
