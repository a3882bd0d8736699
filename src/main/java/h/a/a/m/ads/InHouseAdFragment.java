/*
 * Fills one ad slot with an in-house image ad, an AdView banner or an embedded rate-the-app panel.
 * onCreate reads the mode and position arguments, and onViewCreated binds the views and the click
 * routing. InHouseAdCallback stores the first served item in adItem and calls refreshAd, or calls
 * hideAds when no item arrives. refreshAd dispatches on adItem.link and does nothing unless the
 * fragment is started and its view is bound; the mode limits which content may appear.
 */
package h.a.a.m.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.activity.BuyAvatarActivity;
import dalvinex.anonymous.chat.backend.response.AdResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.LifecycleBanner;

import app.util.AppUtils;

import app.chat.ui2.RateAppFragment;

import java.util.Calendar;

public class InHouseAdFragment extends Fragment implements RateAppFragment.Listener {
  public static final int DEFAULT_INDEX = 0;
  public AdMode adMode;
  /**
   * This only decides which rate-panel margin is the inner one and which the outer.
   */
  public AdPosition adPosition;
  public ImageView adImage;
  public TextView adTitle;
  public TextView adDescription;
  public FrameLayout bannerContainer;
  public LifecycleBanner lifecycleBanner;
  public AdView adBanner;
  /**
   * Filled by InHouseAdCallback; its link field selects the refreshAd branch and the target of a
   * banner click.
   */
  public AdResponse.AdItem adItem;
  public RateAppFragment ratePanel;
  public View ratePanelContainer;
  public View inHouseContainer;
  public boolean viewCreated;
  /**
   * True between onStart and onStop, not between onResume and onPause.
   */
  public boolean resumed;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The defaults apply when there are no arguments. A supplied string must exactly match a
    // constant name, or Enum.valueOf throws IllegalArgumentException.
    adMode = AdMode.ALL;
    adPosition = AdPosition.BOTTOM;
    Bundle args = getArguments();
    if (args != null) {
      String argMode = args.getString("mode", "ALL");
      adMode = AdMode.valueOf(argMode);
      String argPosition = args.getString("position", "BOTTOM");
      adPosition = AdPosition.valueOf(argPosition);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_in_house_ad, container, false);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    resumed = true;
  }

  @Override
  public void onStop() {
    super.onStop();
    resumed = false;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    adImage = (ImageView) view.findViewById(R.id.in_house_ad_image);
    adTitle = (TextView) view.findViewById(R.id.in_house_ad_title);
    adDescription = (TextView) view.findViewById(R.id.in_house_ad_description);
    bannerContainer = (FrameLayout) view.findViewById(R.id.banner_root_container);
    adBanner = (AdView) view.findViewById(R.id.ad_banner);
    ratePanelContainer = view.findViewById(R.id.rate_fragment_container);
    inHouseContainer = view.findViewById(R.id.in_house_root_container);

    // Clicks are routed by link: an http(s) link opens in a viewer, "billing" opens
    // BuyAvatarActivity, and anything else is treated as an app id and opened as a store details
    // page.
    view.findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getContext() != null && adItem != null && adItem.link != null) {
          try {
            if (adItem.link.startsWith("http")) {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.link));
              startActivity(intent);
            } else if (adItem.link.equalsIgnoreCase("billing")) {
              if (getContext() != null) {
                Intent intent = new Intent(getContext(), BuyAvatarActivity.class);
                startActivity(intent);
              }
            } else {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adItem.link));
              startActivity(intent);
            }
          } catch (ActivityNotFoundException anfe) {
            // When no app handles the store scheme, a non-http link is retried as a web store
            // page. A second failure, or any failed http link, is dropped.
            if (!adItem.link.startsWith("http")) {
              try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + adItem.link));
                startActivity(intent);
              } catch (ActivityNotFoundException ignored) {
              }
            }
          }
        }
      }
    });
    // Set only after every view is bound, so refreshAd never touches the views before then.
    viewCreated = true;
  }

  // The ad link selects what is shown: the rate panel, the system review, a banner or the in-house ad.
  public final void refreshAd() {
    // adItem is kept, so an item that arrives while the fragment is stopped can be shown by a
    // later call.
    if (!resumed) {
      return;
    }
    boolean shouldShowRate = false;
    if (adItem == null || TextUtils.isEmpty(adItem.link) || getContext() == null || !viewCreated) {
      hideAds();
    } else if ("rate".equalsIgnoreCase(adItem.link)) {
      if (isRateMode() && resumed) {
        SharedPreferences prefs = AppGlobals.getPrefs();
        if (prefs.getBoolean("dont_show_rate_dialog", false)) {
          shouldShowRate = false;
        } else {
          //Check if the first start is 2 hours not passed
          long firstStartTimestamp = AppGlobals.getLongPref("first_start_timestamp");
          // 2 * 3,600,000 ms = 7,200,000 ms. At 90 minutes after first start the difference is
          // 5,400,000, so the banner is shown instead.
          if (System.currentTimeMillis() - firstStartTimestamp < 2 * 3_600_000L) {
            shouldShowRate = false;
          } else {
            Calendar calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            // A missing dismissal time defaults to 0, so a panel that was never dismissed is
            // always due once the 2 hours have passed.
            long last = prefs.getLong("rate_panel_last_time_dismissed", 0);
            boolean pressedLater = prefs.getBoolean("rate_panel_dismissed_positive", false);
            if (pressedLater) {
              // 172,800,000 ms is 48 hours: the panel returns 48 hours after the last dismissal,
              // whichever button closed it.
              if (now - last > 172_800_000) {
                shouldShowRate = true;
              }
            } else {
              if (now - last > 172_800_000) {
                shouldShowRate = true;
              }
            }
          }
        }
        if (shouldShowRate) {
          // Both banner views are hidden so that the rate panel has the slot to itself.
          AppGlobals.setBooleanPref("should_show_in_house_rate_panel", true);
          bannerContainer.setVisibility(View.GONE);
          adBanner.setVisibility(View.GONE);
          // At BOTTOM the inner dimension is the top margin and the outer one the bottom margin;
          // at TOP they swap. The casts require the container's parent to be a FrameLayout.
          if (AdPosition.BOTTOM.equals(adPosition)) {
            ((FrameLayout.LayoutParams) ratePanelContainer.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.rate_panel_inner_margin);
            ((FrameLayout.LayoutParams) ratePanelContainer.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.rate_panel_outer_margin);
          } else {
            ((FrameLayout.LayoutParams) ratePanelContainer.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.rate_panel_outer_margin);
            ((FrameLayout.LayoutParams) ratePanelContainer.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.rate_panel_inner_margin);
          }
          ratePanelContainer.setVisibility(View.VISIBLE);

          // An existing child is reused so that repeated refreshes add only one panel.
          // commitAllowingStateLoss lets the add go through even after state is saved.
          ratePanel = (RateAppFragment) getChildFragmentManager().findFragmentById(R.id.rate_fragment_container);
          if (ratePanel == null) {
            ratePanel = new RateAppFragment();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.rate_fragment_container, ratePanel, null);
            fragmentTransaction.commitAllowingStateLoss();
          }
          // Set on every pass, including for a reused panel, so its callbacks reach this fragment.
          ratePanel.listener = this;
        } else {
          showBanner();
        }
      }
    } else if ("system_rate".equalsIgnoreCase(adItem.link)) {
      // "system_rate" only raises the preference when AppUtils.shouldShowReview() agrees;
      // showBanner is called either way.
      shouldShowRate = AppUtils.shouldShowReview();
      if (shouldShowRate) {
        AppGlobals.setBooleanPref("should_show_rate_panel", true);
      }
      showBanner();
    } else if ("ads".equalsIgnoreCase(adItem.link)) {
      if (isAdsMode()) {
        showBanner();
      }
    } else if (!isAdsMode() || !resumed) {
    } else if (adItem != null && !TextUtils.isEmpty(adItem.image)) {
      bannerContainer.setVisibility(View.VISIBLE);
      adBanner.setVisibility(View.GONE);
      ratePanelContainer.setVisibility(View.GONE);

      // The image is loaded from adItem.image through AppUtils' request manager bound to adImage;
      // the title and description come straight from the item.
      AppUtils.getRequestManager(adImage)
          .load(adItem.image)
          .into(adImage);
      adTitle.setText(adItem.title);
      adDescription.setText(adItem.description);
    } else {
      hideAds();
    }
  }

  public final void showBanner() {
    if (!resumed) {
      return;
    }
    // With ads disabled only the AdView is hidden; the in-house container and the rate panel keep
    // whatever state they had.
    if (!AppUtils.hasAds()) {
      adBanner.setVisibility(View.GONE);
      return;
    }
    bannerContainer.setVisibility(View.GONE);
    adBanner.setVisibility(View.VISIBLE);
    ratePanelContainer.setVisibility(View.GONE);
    // A LifecycleBanner observer ties the AdView to this fragment's lifecycle, and each call
    // registers a new one.
    lifecycleBanner = new LifecycleBanner(adBanner);
    getLifecycle().addObserver(lifecycleBanner);
  }

  /**
   * This is the result for empty and failed responses. It needs the views bound by onViewCreated
   * and leaves the rate child fragment attached.
   */
  public final void hideAds() {
    bannerContainer.setVisibility(View.GONE);
    adBanner.setVisibility(View.GONE);
    ratePanelContainer.setVisibility(View.GONE);
  }

  /**
   * Does nothing without a context or an existing panel. It uses a plain commit, so it must run
   * before state is saved.
   */
  public final void removeRatePanel() {
    if (getContext() != null) {
      if (ratePanel != null) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.remove(ratePanel);
        fragmentTransaction.commit();
        ratePanelContainer.setVisibility(View.GONE);
      }
    }
  }

  public final boolean isRateMode() {
    return AdMode.ALL.equals(adMode) || AdMode.RATE.equals(adMode);
  }

  public final boolean isAdsMode() {
    return AdMode.ALL.equals(adMode) || AdMode.ADS.equals(adMode);
  }

  public enum AdPosition {
    TOP, BOTTOM
  }

  public enum AdMode {
    ADS, RATE, ALL
  }
}
