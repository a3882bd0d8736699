package app.chat.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.util.AppUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.fragments.BuyCredits;

/**
 * Offers a rewarded video. The watch button shows the ad if it is loaded, otherwise it warns and
 * starts loading it again.
 */
public class WatchVideoDialogFragment extends d.p.b.l_2 {
  public WatchVideoDialogFragment.VideoRewardListener rewardListener;

  @Override
  public Dialog v1(Bundle savedInstanceState) {
    d.b.c.f_2.a builder = new d.b.c.f_2.a(G());
    builder.b(R.string.watch_video_dialog_message);
    builder.e(
        R.string.watch_video,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            WatchVideoDialogFragment.this.u1(false, false);
            VideoRewardListener listener = WatchVideoDialogFragment.this.rewardListener;
            if (listener != null) {
              // rewardListener must be a BuyCredits instance, or this cast fails for any other
              // implementation.
              BuyCredits credits = (BuyCredits) listener;
              e.d.b.d.a.f0.b_2 rewardedAd = credits.rewardedAd;
              if (rewardedAd != null) {
                rewardedAd.c(credits, new RewardEarnedListener(credits));
              } else {
                // The video is not ready yet: warn and load it again.
                AppUtils.showMessage(
                    credits.rootView, credits.getString(R.string.warning_video_still_loading));
                credits.loadRewardedVideo();
              }
            }
          }
        });
    builder.c(
        R.string.cancel,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            WatchVideoDialogFragment.this.u1(false, false);
          }
        });
    return builder.a();
  }

  /**
   * Declares no methods. Only BuyCredits is usable here, because of the cast above.
   */
  public interface VideoRewardListener {}

}
