/*
 * Gates the selfie likes screen on karma. Users whose cached profile shows at least 45 karma open
 * it, while others, including anyone without a cached profile, get a dialog stating the threshold.
 */
package app.chat.room;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.SelfieLikesActivity;
import dalvinex.anonymous.chat.db.User;

import app.util3.UserUtils;

public final class SelfieLikesClickListener implements View.OnClickListener {
  public final SelfieActionsFragment fragment;

  public SelfieLikesClickListener(SelfieActionsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.getContext() == null) {
      return;
    }
    User user = UserUtils.loadCachedProfile();
    // The threshold 45 also appears in the dialog message, so both must change together; e.g.
    // karma 44 shows the dialog and karma 45 opens the screen.
    boolean highEnoughKarma = (user != null && user.getKarma() >= 45);
    if (!highEnoughKarma) {
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext())
        .setTitle(R.string.selfie_likes_title)
        .setMessage(fragment.getString(R.string.selfie_likes_low_karma_message, 45))
        .setPositiveButton(android.R.string.ok, CloseDialogListener.INSTANCE);
      builder.show();
    } else {
      fragment.startActivity(new Intent(fragment.getContext(), SelfieLikesActivity.class));
    }
  }
}
