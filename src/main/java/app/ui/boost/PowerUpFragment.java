/*
 * Lets the user pick one of three power-up options with prices and perks, and reports purchase
 * results. onViewCreated binds the views, labels the radio buttons by SKU price, starts
 * loadProfile and fills the perk list from the power-up-perks JSON pref or from defaults.
 * loadProfile keeps the content hidden until the server profile shows no active power-up;
 * otherwise it shows a dialog with the server's message. Purchase results reach
 * showPurchaseSuccess or showPurchaseFailed in two ways: from local purchase_update broadcasts
 * between onResume and onPause, and from onActivityResult.
 */
package app.ui.boost;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.billing2.PurchaseState;
import app.model.PowerUp;
import app.network.ChatCallback;
import app.util.AppUtils;
import app.util3.UserUtils;
import app.widget.PerkTextView;

import com.google.gson.Gson;

import retrofit2.Call;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class PowerUpFragment extends Fragment {
  public static final String TAG = PowerUpFragment.class.getSimpleName();

  public Profile profile;

  public View loadingPanel;
  public View contentView;
  public RadioGroup termRadioGroup;
  public RadioButton radioPowerUp1;
  public RadioButton radioPowerUp2;
  public RadioButton radioPowerUp3;
  public ViewGroup perksContainer;

  /**
   * Formatted into the success message; this file only reads its default value.
   */
  public String selectedDuration = "selected duration";

  public PowerUpFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_power_up, container, false);
  }

  /**
   * Routes purchase_update broadcasts to the same handlers onActivityResult uses; a missing
   * purchase_state counts as NONE and is ignored, as is any state other than ERROR or PURCHASED.
   */
  public final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }

      if ("purchase_update".equals(intent.getAction())) {
        PurchaseState state = PurchaseState.NONE;

        if (intent.hasExtra("purchase_state")) {
          state = PurchaseState.valueOf(intent.getStringExtra("purchase_state"));
        }

        if (PurchaseState.ERROR == state) {
          Log.e(getClass().getSimpleName(), "credits buy failed ");
          showPurchaseFailed();
        } else if (PurchaseState.PURCHASED == state) {
          showPurchaseSuccess();
        }
      }
    }
  };

  @Override
  public void onResume() {
    super.onResume();
    LocalBroadcastManager.getInstance(requireContext()).registerReceiver(purchaseReceiver, new IntentFilter("purchase_update"));
  }

  @Override
  public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(purchaseReceiver);
  }

  @Override
  public void onViewCreated(
          @NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    loadingPanel = view.findViewById(R.id.loading_panel);
    contentView = view.findViewById(R.id.content);
    termRadioGroup = view.findViewById(R.id.term_radio_group);
    radioPowerUp1 = view.findViewById(R.id.radio_powerup_1);
    radioPowerUp2 = view.findViewById(R.id.radio_powerup_2);
    radioPowerUp3 = view.findViewById(R.id.radio_powerup_3);
    perksContainer = view.findViewById(R.id.boost_perks_container);

    Map<String, String> priceMap = BillingManager.loadItemPrices();
    // A missing or empty price for a SKU leaves its label without a price suffix.
    setRadioText(radioPowerUp1, R.string.powerup_1, priceMap.get(app.model.PowerUp.powerup_1.getSku()));
    setRadioText(radioPowerUp2, R.string.powerup_2, priceMap.get(app.model.PowerUp.powerup_2.getSku()));
    setRadioText(radioPowerUp3, R.string.powerup_3, priceMap.get(PowerUp.powerup_3.getSku()));

    view.findViewById(R.id.btn_powerup).setOnClickListener(new PowerupPurchaseClick(PowerUpFragment.this));

    // Called before the perk list is filled; the request is enqueued asynchronously, so its
    // callback runs after this method returns.
    loadProfile();

    // Emptying the container first means that only pref or default perks appear.
    perksContainer.removeAllViews();

    try {
      String boostPerks = AppGlobals.getStringPref("power-up-perks");
      Type type = new PowerUpPerksTypeToken(PowerUpFragment.this).getType();
      Gson jsonMapper = new Gson();
      // Parsed as a JSON array of strings using the type from PowerUpPerksTypeToken.
      List<String> boostPerksList = jsonMapper.fromJson(boostPerks, type);

      if (boostPerksList.isEmpty()) {
        showDefaultPerks();
      }
      else for (String perk : boostPerksList) {
        PerkTextView perkTextView = new PerkTextView(getContext());
        perkTextView.setText(perk);
        perksContainer.addView(perkTextView);
      }
    }
    catch (Exception ex) {
      // Malformed JSON, or a null or blank pref that Gson parses to null so that isEmpty throws,
      // falls back to the default perks.
      showDefaultPerks();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Only request code 20100 is handled; RESULT_OK counts as success, and every other result
    // code, cancellation included, counts as failure.
    if (20100 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        showPurchaseSuccess();
      } else {
        Log.e(getClass().getSimpleName(), "credits buy failed ");
        showPurchaseFailed();
      }
    }
  }

  /**
   * Hides the spinner, then shows the failure alert only while the fragment still has a context.
   */
  public final void showPurchaseFailed() {
    hideLoading();
    if (getContext() == null) return;
    Log.d(TAG, "Credits purchase failed");
    AppUtils.showAlert(getContext(), R.string.powerup_purchase_fail_title, R.string.powerup_purchase_fail_message);
  }

  public final void showPurchaseSuccess() {
    hideLoading();
    // The purchase flag is recorded before the attachment check, so it is stored even when no
    // dialog can be shown.
    AppGlobals.setUserBoughtCredits(true);
    if (getContext() == null) return;
    hideLoading();
    // Hides the picker; FinishPowerupOnClick receives this fragment and is passed as the dialog's
    // button handler.
    contentView.setVisibility(View.GONE);
    Log.d(TAG, "PowerUp purchased");
    AppUtils.showAlertDialog(getContext(), getString(R.string.powerup_purchase_success_title),
            getString(R.string.powerup_purchase_success_message, selectedDuration), new FinishPowerupOnClick(PowerUpFragment.this), null);
  }

  /**
   * Shows only the loading panel during the profile fetch; every failure callback just hides it,
   * so the content appears only when the server reports no active power-up.
   */
  public final void loadProfile() {
    if (loadingPanel != null) {
      loadingPanel.setVisibility(View.VISIBLE);
    }

    if (contentView != null) {
      contentView.setVisibility(View.GONE);
    }

    Credentials credentials = CredentialsManager.getInstance().getCredentials();

    Call<ACResponse<Profile>> call = AppUtils.getApiService().getProfile(credentials.userId, credentials.password);

    call.enqueue(new ChatCallback<ACResponse<Profile>>() {
      @Override
      public void onCanceled(Call<ACResponse<Profile>> call) {
        hideLoading();
      }

      @Override
      public void onApiError(Call<ACResponse<Profile>> call, ApiError error) {
        hideLoading();
      }

      @Override
      public void onNetworkFailure(Call<ACResponse<Profile>> call, Throwable t) {
        hideLoading();
      }

      @Override
      public void onParseFailure(Call<ACResponse<Profile>> call, Throwable t) {
        hideLoading();
      }

      @Override
      public void onSuccess(Call<ACResponse<Profile>> call, ACResponse<Profile> response) {
        hideLoading();

        if (null == response.getData()) {
          return;
        }

        profile = response.getData();

        if (null == profile)  return;

        // The fresh profile is cached before the decision, whichever branch follows.
        UserUtils.cacheProfile(response.getData());

        // An active power-up shows a dialog in place of the picker, and its dismissal goes to
        // FinishOnPowerupDismiss.
        if (profile.isPowerUp()) {
          if (getContext() == null) return;
          hideLoading();
          AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
          builder.setOnDismissListener(new FinishOnPowerupDismiss(PowerUpFragment.this));
          builder.setTitle(R.string.already_powerup_title);
          // Prefers the server-supplied message and falls back to the bundled text when that
          // message is null or empty.
          if (profile != null && !TextUtils.isEmpty(profile.getPowerMessage())) {
            builder.setMessage(profile.getPowerMessage());
          }
          else {
            builder.setMessage(R.string.already_powerup_message);
          }
          builder.setPositiveButton(R.string.ok, DismissPurchaseOnClick.INSTANCE);
          builder.show();
        }
        else {
          if (getContext() == null) return;
          hideLoading();
          if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  /**
   * Fallback of three fixed perk strings, appended to perksContainer.
   */
  public final void showDefaultPerks() {
    PerkTextView perk1 = new PerkTextView(getContext());
    perk1.setText(R.string.powerup_powerup_1);

    perksContainer.addView(perk1);

    PerkTextView perk2 = new PerkTextView(getContext());
    perk2.setText(R.string.powerup_powerup_2);

    perksContainer.addView(perk2);

    PerkTextView perk6 = new PerkTextView(getContext());
    perk6.setText(R.string.powerup_powerup_6);

    perksContainer.addView(perk6);
  }

  public final void hideLoading() {
    if (loadingPanel != null) {
      loadingPanel.setVisibility(View.GONE);
    }
  }

  public final void setRadioText(RadioButton radioButton, @StringRes int stringRes, String price) {
    // A price of "$2.99" becomes " ($2.99)" as the format argument; a null or empty price becomes
    // an empty string, so the label has no brackets.
    Object[] args = {TextUtils.isEmpty(price) ? "" : " (" + price + ")"};
    radioButton.setText(getResources().getString(stringRes, args));
  }
}
