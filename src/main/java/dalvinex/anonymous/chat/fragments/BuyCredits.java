/*
 * Shows the user's credit balance and offers three ways to raise it: a promo code sent to the API,
 * a rewarded video ad, and a billing fragment. onCreate wires the views and shows the cached
 * balance from preferences. It then calls fetchCredits, which refreshes the balance from the
 * server and starts content unlocking when the balance is positive. The loaded ad is held in
 * rewardedAd and reflected in the panel by updateRewardPanel. onResume picks the promo or regular
 * billing fragment from a stored promotion end time, and a local broadcast receiver, live between
 * onStart and onStop, reacts to purchase results.
 */
package dalvinex.anonymous.chat.fragments;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import dalvinex.anonymous.chat.MainActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ServerMessage;
import dalvinex.anonymous.chat.backend.model.UserCredits;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.db.DatabaseExecutor;
import dalvinex.anonymous.chat.utils.AppGlobals;
import dalvinex.anonymous.chat.utils.LifecycleBanner;

import app.util.AppUtils;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.ui.NetworkActivity;
import app.network.AdRewardSync;
import app.network.RetryCall;
import app.billing2.PurchaseState;
import app.chat.ui2.BuyCreditsCallback;
import app.chat.ui2.BuyCreditsCancelListener;
import app.chat.ui2.BuyCreditsDismissListener;
import app.chat.ui2.BuyCreditsDismissListener2;
import app.chat.ui2.BillingItemsFragment;
import app.chat.ui2.BillingPromoFragment;
import app.chat.ui2.LoadingDialogFragment;
import app.chat.ui2.NewsletterNavListener;
import app.chat.ui2.WatchVideoDialogFragment;
import app.chat.conversation.ChatMessageViewModel;
import app.chat.conversation.UnlockContentOperation;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the watch-video and promo-info buttons, and passes itself as the
 * reward listener to each WatchVideoDialogFragment it opens.
 */
public class BuyCredits extends NetworkActivity implements View.OnClickListener, WatchVideoDialogFragment.VideoRewardListener {

    public static final String TAG = BuyCredits.class.getSimpleName();
    public TextView totalCreditsText;
    public EditText promoCodeEdit;
	/**
	 * Set by the load callbacks in loadRewardVideo, and null after a failed load or before any
	 * load; onResume checks it to decide whether to start a new load.
	 */
	public RewardedAd rewardedAd;
    public LinearLayout loadingRewardPanel, watchRewardPanel;
    public TextView noRewardText;
    public Button watchVideoButton;
    /**
     * True only from the end of onResume until onPause; fetchCredits shows its network failure
     * alert only while this is set, so no dialog is raised on a paused screen.
     */
    public boolean isResumed = false;
    // Holds the snackbars of WatchVideoDialogFragment
    public View rootView;

    /**
     * Static and given the activity explicitly. Only a code of exactly six characters is sent; for
     * example "ABC12" gets the invalid-code toast and no request. The field forces upper case, so
     * typed lower-case letters arrive already converted.
     */
    public static void submitPromoCode(final BuyCredits ctx) {
        String promoCode = ctx.promoCodeEdit.getText().toString();
        if (promoCode == null || promoCode.length() != 6) {
            Toast.makeText(ctx, R.string.invalid_code_message, Toast.LENGTH_LONG).show();
            return;
        }
        // getCurrentFocus can return null when no view has focus, so hiding the keyboard may
        // throw; the error is swallowed so that the code is still submitted.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(ctx.getCurrentFocus().getWindowToken(), 0);
        } catch (Throwable ignored) {
        }

        // try to claim promo code
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        // Uses the stored user id and password. The loading dialog is shown before the request is
        // enqueued and is passed to BuyCreditsCallback together with the activity.
        Call<ACResponse<ServerMessage>> call = AppUtils.getApiService().applyCode(
                credentials.userId, credentials.password, promoCode);
        RetryCall<ACResponse<ServerMessage>> rc = new RetryCall<>(call);
        LoadingDialogFragment ldf = LoadingDialogFragment.withMessage(ctx.getString(
                R.string.claiming_code));
        ldf.show(ctx.getSupportFragmentManager(), "loading");
        rc.enqueue(new BuyCreditsCallback(ctx, ldf));
    }

    /**
     * Runs the unclaimed-ad check and then refreshes the balance whatever result the check
     * reports.
     */
    @Override
    public void onConnected() {
        // check if any ads are still unclaimed
        AdRewardSync.checkUnrewardedAds(new AdRewardSync.AdRewardCallback() {
            @Override
            public void onResult(boolean hasUnclaimedRewardAd) {
                fetchCredits();
            }
        });
    }

    /**
     * Unsuccessful HTTP responses are ignored, leaving the displayed balance unchanged. A
     * successful one updates the text and the "total_credits" preference that onCreate shows
     * before the server answers. A balance of zero is shown and stored, but starts no unlock.
     */
    public final void fetchCredits() {
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        final Call<ACResponse<UserCredits>> call =
            AppUtils.getApiService().getUserCredits(credentials.userId, credentials.password);
        call.enqueue(new Callback<ACResponse<UserCredits>>() {
            @Override
            public void onResponse(Call<ACResponse<UserCredits>> call, Response<ACResponse<UserCredits>> response) {
                if (response.isSuccessful()) {
                    try {
                        int totalCredits = response.body().getData().getCredits();
                        totalCreditsText.setText(String.valueOf(totalCredits));
                        AppGlobals.setIntPref("total_credits", totalCredits);
                        //try to unlock content
                        if (totalCredits > 0) {
                            ChatMessageViewModel viewModel = new ChatMessageViewModel();
                            DatabaseExecutor.execute(new UnlockContentOperation(viewModel));
                        }
                    } catch (NumberFormatException e) {
                        AppUtils.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ACResponse<UserCredits>> call, Throwable t) {
                if (BuyCredits.this.isResumed) {
                    AppGlobals.showAlert(BuyCredits.this, getString(R.string.failed),
                        getString(R.string.check_internet), null);
                }
            }
        });
    }

    /**
     * This switches the panel to its loading state. The load callbacks store or clear
     * rewardedAd and then update the panel.
     */
    public final void loadRewardVideo() {
        watchRewardPanel.setVisibility(View.GONE);
        loadingRewardPanel.setVisibility(View.VISIBLE);
		// The ad unit id comes from a string resource; the callbacks below replace rewardedAd on
		// every load attempt, so a failure also drops a previously held ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		RewardedAd.load(this, getString(R.string.reward_video_id), adRequest,
            new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				rewardedAd = null;
				updateRewardPanel(false);
			}
			@Override
			public void onAdLoaded(RewardedAd ad) {
				rewardedAd = ad;
				updateRewardPanel(true);
			}
		});
    }

    /**
     * Always hides the loading panel and shows the watch panel and button. Only the flag decides
     * whether the button is enabled and the no-ad text is hidden. For example, false leaves the
     * button visible but disabled, with the explanatory text shown.
     */
    public final void updateRewardPanel(boolean hasRewardVideo) {
        loadingRewardPanel.setVisibility(View.GONE);
        watchVideoButton.setEnabled(hasRewardVideo);
        watchRewardPanel.setVisibility(View.VISIBLE);
        if (hasRewardVideo) {
            noRewardText.setVisibility(View.GONE);
        } else {
            noRewardText.setVisibility(View.VISIBLE);
        }
        watchVideoButton.setVisibility(View.VISIBLE);
    }

	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.button_watch_video:
                // A stored time of 0 is treated as never having watched, so the dialog opens
                // without any interval check.
                long lastClaimTime = AppGlobals.getLongPref("last_video_watch_time");
                if (lastClaimTime == 0L) {  // first time the user watches an ad
                    FragmentManager fm = getSupportFragmentManager();
                    WatchVideoDialogFragment wvdf = new WatchVideoDialogFragment();
                    wvdf.rewardListener = this;
                    wvdf.show(fm, WatchVideoDialogFragment.class.getSimpleName());
                } else {
                    long now = Calendar.getInstance().getTimeInMillis();
                    long previousClaim = lastClaimTime;
                    // Requires at least one hour (3,600,000 ms) since the last claim. For example,
                    // with the last claim at 10:00 a click at 10:45 gives 2,700,000 and shows the
                    // wait dialog, while a click at exactly 11:00 is allowed.
                    if ((now - previousClaim) >= 3600000L) {
                        FragmentManager fm = getSupportFragmentManager();
                        WatchVideoDialogFragment wvdf = new WatchVideoDialogFragment();
                        wvdf.rewardListener = this;
                        wvdf.show(fm, WatchVideoDialogFragment.class.getSimpleName());
                    } else {
                        AlertDialog.Builder
                            builder =
                            new AlertDialog.Builder(this);
                        builder.setTitle(R.string.video_interval_dialog_title);
                        builder.setMessage(R.string.video_interval_dialog_message);
                        builder.setPositiveButton(android.R.string.ok, new BuyCreditsDismissListener(this));
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.show();
                    }
                }
                break;
            // Explains promo codes; the neutral button goes to the newsletter through
            // NewsletterNavListener, and the positive button closes the dialog.
            case R.id.btn_promo_code_info:
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setMessage(R.string.promo_codes_hint_text);
                b.setCancelable(true);
                b.setNeutralButton(R.string.subscribe, new NewsletterNavListener(this));
                b.setPositiveButton(R.string.cancel, new BuyCreditsDismissListener2(this));
                b.show();
                break;
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar is configured before setContentView, and every findViewById below must
        // come after setContentView, or it finds nothing.
        super.onCreate(savedInstanceState);

        // action bar and layout
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.buy_credits));
        setContentView(R.layout.fragment_buy_credits);
        rootView = findViewById(android.R.id.content);

        // promotionLength is in seconds and becomes an absolute end time in ms for onResume. For
        // example, 3600 gives now + 3,600,000. The cast to long avoids int overflow for lengths
        // above about 2,147,483 seconds. A length of zero or less stores nothing and leaves any
        // earlier end time in place.
        if (this.getIntent().hasExtra("promotionLength")) {
            int promotionLength = this.getIntent().getIntExtra("promotionLength", 0);

            if (promotionLength > 0) {
                long promotionStartTime = new Date().getTime();
                long endTime = promotionStartTime + ((long)promotionLength * 1000);
                AppGlobals.getPrefs().edit().putLong("promotionEndDate", endTime).apply();
            }
        }
        // views
        watchVideoButton = (Button) findViewById(R.id.button_watch_video);
        totalCreditsText = (TextView) findViewById(R.id.total_credits_from_server);
        loadingRewardPanel = (LinearLayout) findViewById(R.id.loading_reward_panel);
        watchRewardPanel = (LinearLayout) findViewById(R.id.watch_reward_panel);
        noRewardText = (TextView) findViewById(R.id.no_reward_content_text);
        promoCodeEdit = (EditText) findViewById(R.id.edit_promo_codes);
        findViewById(R.id.btn_submit_promo_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPromoCode(BuyCredits.this);
            }
        });
        findViewById(R.id.btn_pricing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder =
                    new AlertDialog.Builder(BuyCredits.this);
                builder.setTitle(R.string.pricing_info_dialog_title);
                builder.setMessage(R.string.pricing_info_text);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.ok, new BuyCreditsCancelListener(BuyCredits.this));
                builder.show();
            }
        });
        // ad banner
        LifecycleBanner banner = new LifecycleBanner((AdView) findViewById(R.id.ad_banner));
        getLifecycle().addObserver(banner);
        // promo code info button
        View promoCodeInfoButton = findViewById(R.id.btn_promo_code_info);
        promoCodeInfoButton.setOnClickListener(this);
        // force promo code to be uppercase
        InputFilter[] filters = promoCodeEdit.getFilters();
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = new InputFilter.AllCaps();
        promoCodeEdit.setFilters(newFilters);
        // claim promo code from the keyboard's done action
        promoCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView promoCodeEditTextView, int actionId,
                                          KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPromoCode(BuyCredits.this);
                    handled = true;
                }
                return handled;
            }
        });
        // reward video
        watchVideoButton.setOnClickListener(this);
        // Shows the cached balance at once; fetchCredits overwrites it when the server answers.
        totalCreditsText.setText(AppGlobals.getIntPref("total_credits") + "");
        // Sets the initial reward panel: loading when ads are allowed, otherwise the disabled
        // state with the no-ad text.
        if (AppUtils.canShowRewardAd()) {
            loadRewardVideo();
        } else {
            updateRewardPanel(false);
        }

        // The balance is fetched twice: once right away, and again when the unclaimed-ad check
        // reports, whatever its result.
        AdRewardSync.checkUnrewardedAds(new AdRewardSync.AdRewardCallback() {
            @Override
            public void onResult(boolean hasUnclaimedRewardAd) {
                fetchCredits();
            }
        });
        fetchCredits();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_buy_credits, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The support item opens MainActivity on the feedback page, clears activities above it,
        // and finishes this one.
        if (id == R.id.menu_support) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("navigationId", R.id.nav_feedback);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Receives local "purchase_update" broadcasts. A missing state extra leaves the state NONE,
     * which matches neither branch, so nothing happens.
     */
    public final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("purchase_update".equals(intent.getAction())) {
                PurchaseState purchaseState = PurchaseState.NONE;
                if (intent.hasExtra("purchase_state")) {
                    // The extra must hold a PurchaseState constant name, which valueOf maps back
                    // to the enum value.
                    purchaseState = PurchaseState.valueOf(intent.getStringExtra("purchase_state"));
                }
                if (PurchaseState.ERROR == purchaseState) {
                    Log.d(TAG, "Credits purchase failed");
                    AppUtils.showAlertDialog(BuyCredits.this, getString(R.string.purchase_fail_title), getString(R.string.purchase_fail_message), null, null);
                } else if (PurchaseState.PURCHASED == purchaseState) {
                    Log.d(TAG, "Credits purchased");
                    AppGlobals.setUserBoughtCredits(true);
                    Log.e("TAG", "credits i bought null");
                    AppUtils.showAlertDialog(BuyCredits.this, getString(R.string.purchase_success_title),
                            getString(R.string.purchase_success_message), null, null);
                    ChatMessageViewModel viewModel = new ChatMessageViewModel();
                        DatabaseExecutor.execute(new UnlockContentOperation(viewModel));
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Cleared before super.onPause so that late network failures no longer raise alerts.
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When ads are allowed and one is already held, a fresh load starts and the panel shows
        // loading. With none held, the panel is shown with the button enabled and no load starts.
        if (AppUtils.canShowRewardAd()) {
            if (rewardedAd != null) {
                loadRewardVideo();
            } else {
                updateRewardPanel(true);
            }
        } else {
            updateRewardPanel(false);
        }
        long promotionEnd = AppGlobals.getPrefs().getLong("promotionEndDate", 0);
        long now = new Date().getTime();
        Fragment fragment;
        // The promo fragment is used only while the stored end time is still in the future.
        // Otherwise the stored value is reset to 0 and the regular items are shown; an end time
        // never set reads as 0 and gives the regular items.
        if (now < promotionEnd) {
            fragment = new BillingPromoFragment();
        } else {
            AppGlobals.getPrefs().edit().putLong("promotionEndDate", 0).apply();
            fragment = new BillingItemsFragment();
        }
        FragmentManager fragmentManager =
            getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.billing_item_container, fragment, null);
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(
            Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under this fixed id, if it is showing.
        notificationManager.cancel(10001013);
        // Set last, so the failure alert in fetchCredits only appears once the screen is fully
        // resumed.
        isResumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so purchase results are handled only
        // while the screen is visible and each registration is matched by a removal.
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, new IntentFilter("purchase_update"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
    }
}
