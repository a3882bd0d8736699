/*
 * Asks the user whether to watch a rewarded video. Both buttons dismiss the fragment first. The
 * watch button then casts rewardListener to BuyCredits and shows its loaded rewarded ad with a
 * RewardAdListener, or, when none is loaded, warns in its root view and starts a new load. Any
 * listener set must therefore be a BuyCredits.
 */
package app.chat.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.fragments.BuyCredits;

public class WatchVideoDialogFragment extends DialogFragment {
  /**
   * Left null, the watch button only closes the dialog.
   */
  public WatchVideoDialogFragment.VideoRewardListener rewardListener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(R.string.watch_video_dialog_message);
    builder.setPositiveButton(
        R.string.watch_video,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            WatchVideoDialogFragment.this.dismiss();
            VideoRewardListener listener = WatchVideoDialogFragment.this.rewardListener;
            if (listener != null) {
              BuyCredits credits = (BuyCredits) listener;
              RewardedAd rewardedAd = credits.rewardedAd;
              if (rewardedAd != null) {
                rewardedAd.show(credits, new RewardAdListener(credits));
              } else {
                // The video is not ready yet: warn and load it again.
                AppUtils.showMessage(
                    credits.rootView, credits.getString(R.string.warning_video_still_loading));
                credits.loadRewardVideo();
              }
            }
          }
        });
    builder.setNegativeButton(
        R.string.cancel,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            WatchVideoDialogFragment.this.dismiss();
          }
        });
    return builder.create();
  }

  /**
   * Declares no methods; it only types the object that the watch button casts to BuyCredits.
   */
  public interface VideoRewardListener {}

}
